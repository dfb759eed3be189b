/*
 * Edits a color cell in a Swing table through a text-field color editor with an attached color
 * button. The constructor builds an option map (color format, icon trigger, a non-focusable
 * button, a shown icon) and hands it with the button to a TextFieldColorEditor, which becomes the
 * delegate that holds both the value and the visible component. getTableCellEditorComponent
 * records the table, row and column, loads the value into the delegate and returns its component;
 * getCellEditorValue reads the value back from it. Static package helpers expose
 * fireEditingStopped, the cancelled flag and the stored table, row and column to other classes.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final ComponentItemEditor delegate;
    /**
     * Held weakly so that the editor does not keep a table reachable; it starts with a null
     * referent and is replaced on every getTableCellEditorComponent call.
     */
    private WeakReference tableRef = new WeakReference(null);
    private int row;
    private int column;
    /**
     * While true, stopCellEditing returns false without firing editingStopped; it is set through
     * setCancelled.
     */
    private boolean cancelled;
    private static final long decryptKey = com.jetbrains.python.psi.c.a(8144797093229490326L, 8156835504889357222L, null).a(206133385929314L);

    ColorCellEditor(ColorOptionItem item, TextResolver resolver) {
        super();
        long key = decryptKey ^ 0x6c1889453fb4L;

        ColorFormat format = ColorFormats.forItem(item);
        Map editorOptions = new HashMap();
        editorOptions.put(EditorKeys.COLOR_FORMAT, format);
        // Only an attribute equal to Boolean.TRUE adds the option; null or any other value leaves
        // it out of the map.
        if (Boolean.TRUE.equals(item.getAttribute("ColorOptionItem.ATTRIBUTE_USE_ICON_AS_TRIGGER"))) {
            editorOptions.put("JTextFieldColorEditor.useIconAsTrigger", Boolean.TRUE);
        }

        ColorButton button = new ColorButton(format, false);
        ButtonStyles.apply(button);
        button.addActionListener(new ColorButtonListener(this));
        editorOptions.put("JTextFieldColorEditor.buttonIsFocusable", Boolean.FALSE);
        editorOptions.put("JTextFieldColorEditor.showIcon", Boolean.TRUE);
        this.delegate = new TextFieldColorEditor(this, item, resolver, editorOptions, button);
    }

    public Object getCellEditorValue() {
        return this.delegate.getValue();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.tableRef = new WeakReference(table);
        this.row = row;
        this.column = column;
        this.delegate.setValue(value);
        // Text is selected only when the item asks for it and the field is editable, so a
        // read-only field keeps its caret as it is.
        if (this.selectTextOnFocus()) {
            JTextField textField = (JTextField)this.delegate.component;
            if (textField.isEditable()) {
                textField.selectAll();
            }
        }

        // Repaints just this cell's rectangle, without intercell spacing, so the cell shows the
        // editor's new value.
        Rectangle cellRect = table.getCellRect(row, column, false);
        table.repaint(cellRect);
        return this.delegate.getComponent();
    }

    private boolean selectTextOnFocus() {
        long key = decryptKey ^ 0x2ecd462b249eL;
        OptionItem item = this.delegate.getItem();
        return item != null && Boolean.TRUE.equals(item.getAttribute("ItemEditor.selectTextOnFocusGained"));
    }

    public boolean stopCellEditing() {
        // Short-circuits: when cancelled is set, super.stopCellEditing is not called, so no
        // editingStopped event fires and editing continues.
        return !this.cancelled && super.stopCellEditing();
    }

    public void cancelCellEditing() {
        // The flag is cleared before listeners get editingCanceled, so the next stopCellEditing
        // call is not blocked.
        this.cancelled = false;
        super.cancelCellEditing();
    }

    void focusTable() {
        // get returns null before the first edit or once the table has been collected; in that
        // case, or if the table already has focus, nothing happens.
        JTable table = (JTable)this.tableRef.get();
        if (table != null && !table.hasFocus()) {
            table.requestFocus();
        }
    }

    static String formatColor(Color color, OptionItem item) {
        return ColorFormat.format(color, ColorOptionItem.getFormatStyle(item), ColorOptionItem.getFormatOptions(item));
    }

    static void stopEditing(ColorCellEditor editor) {
        editor.fireEditingStopped();
    }

    static boolean setCancelled(ColorCellEditor editor, boolean cancelled) {
        // Returns the assigned value, so a caller can set the flag inside an expression.
        return editor.cancelled = cancelled;
    }

    static WeakReference getTableRef(ColorCellEditor editor) {
        return editor.tableRef;
    }

    static int getRow(ColorCellEditor editor) {
        return editor.row;
    }

    static int getColumn(ColorCellEditor editor) {
        return editor.column;
    }

}
