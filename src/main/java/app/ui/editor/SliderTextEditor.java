/*
 * Edits one numeric item with a JSlider and a JTextField placed side by side in a GridBagLayout
 * panel. The two constructors differ only in the super argument and in the ValueSync they build
 * (ItemValueSync for an EditableItem, BoundsValueSync for LaneBounds), which carries values
 * between the editor and its widgets. Both keep their listeners inactive while buildUi wires the
 * components and loads the item's value, empty and enabled state, then activate them. setValue,
 * setEnabled and setEmpty each compare against the current state and fire their change event only
 * when it differs; setValue first lets listeners veto. The static create methods are the entry
 * points.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyVetoException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

class SliderTextEditor extends BaseItemEditor {
   private final ValueSync valueModel;
   private final JPanel panel;
   private final JSlider slider;
   private final JTextField textField;
   private final TextFieldHandler focusHandler;
   private final SliderHandler changeHandler;
   private final TextResolver resolver;
   private final Map options;
   /**
    * When true the text field shows the empty background and no text; it starts false, so buildUi
    * changes it only for empty items.
    */
   private boolean empty;
   private Number value;
   private static final float labelFontSize;
   private static final byte STATE_ZERO = 0;
   private static final byte STATE_ONE = 1;
   private static final byte STATE_TWO = 2;
   private static final long decryptKey = com.jetbrains.python.psi.c.a(4211903606143265261L, 2751907347452686133L, null).a(10482135238467L);

   static {
      long key = decryptKey ^ 0x54b48d37335dL;
      // Computed once at class load as 80% of the Label.font size rounded to a whole number; for
      // example, 13 gives 10.4, rounded to 10.0.
      labelFontSize = (float)Math.rint(UiDefaults.getFontSize("Label.font") * 0.8);
   }

   public static ItemEditor create(EditableItem item, Map options, TextResolver resolver) {
      return new SliderTextEditor(item, options, resolver);
   }

   public static ItemEditor create(LaneBounds metadata, Map options, TextResolver resolver) {
      return new SliderTextEditor(metadata, options, resolver);
   }

   private SliderTextEditor(EditableItem item, Map options, TextResolver resolver) {
      super(item);
      this.resolver = resolver;
      this.valueModel = new ItemValueSync(this, item);
      this.panel = new JPanel(new GridBagLayout());
      this.textField = new JTextField(4);
      this.slider = new JSlider();
      this.options = options;
      // options is assigned first because selectTextOnFocus reads it; LayerAssigner is chosen when
      // text should be selected on focus, and TextFieldHandler otherwise.
      this.focusHandler = !this.selectTextOnFocus() ? new TextFieldHandler(this, null) : new LayerAssigner(this);
      // Both handlers stay inactive until buildUi has finished, so the initial setup runs without
      // them.
      this.focusHandler.setActive(false);
      this.changeHandler = new SliderHandler(this, null);
      this.changeHandler.setActive(false);
      this.buildUi();
      this.focusHandler.setActive(true);
      this.changeHandler.setActive(true);
   }

   private SliderTextEditor(LaneBounds metadata, Map options, TextResolver resolver) {
      super(metadata);
      this.resolver = resolver;
      this.valueModel = new BoundsValueSync(this, metadata);
      this.panel = new JPanel(new GridBagLayout());
      this.textField = new JTextField(4);
      this.slider = new JSlider();
      this.options = options;
      this.focusHandler = !this.selectTextOnFocus() ? new TextFieldHandler(this, null) : new LayerAssigner(this);
      this.focusHandler.setActive(false);
      this.changeHandler = new SliderHandler(this, null);
      this.changeHandler.setActive(false);
      this.buildUi();
      this.focusHandler.setActive(true);
      this.changeHandler.setActive(true);
   }

   public Object getValue() {
      return this.value;
   }

   /**
    * Does nothing unless ValueUtil.differs reports a change. On a veto the widgets are reset
    * through valueModel to the old value and no event fires; otherwise the value is stored, pushed
    * to the widgets and then announced, so listeners see widgets already in step.
    */
   public void setValue(Object value) {
      Number oldValue = this.value;
      if (ValueUtil.differs(oldValue, value)) {
         try {
            this.fireVetoableChange(SliderTextEditor.VALUE_PROPERTY, oldValue, value);
         } catch (PropertyVetoException e) {
            this.valueModel.update(oldValue, (byte)2);
            return;
         }

         // A value that is not a Number fails this cast with ClassCastException after the veto
         // check has passed.
         this.value = (Number)value;
         this.valueModel.update(this.value, (byte)2);
         this.fireValueChanged(oldValue, value);
      }

   }

   public boolean isEnabled() {
      return this.panel.isEnabled();
   }

   public void setEnabled(boolean enabled) {
      long key = decryptKey ^ 0x39f33320e5abL;
      boolean alternate = OptionItem.alternatePath;
      // The current state is read from the panel, which isEnabled reports, so the slider and text
      // field follow the panel's flag.
      boolean wasEnabled = this.isEnabled();
      if (wasEnabled != enabled) {
         this.panel.setEnabled(enabled);
         this.slider.setEnabled(enabled);
         Color labelColor = UiDefaults.getColor(enabled ? "Label.foreground" : "Label.disabledForeground");
         // Only labels that are JComponents are recolored, with the normal or the disabled label
         // foreground; a null table skips the loop.
         Dictionary labelTable = this.slider.getLabelTable();
         labels:
         {
            if (labelTable != null) {
               Enumeration keys = labelTable.keys();

               while(keys.hasMoreElements()) {
                  Object label = labelTable.get(keys.nextElement());
                  if (alternate) {
                     break labels;
                  }

                  if (label instanceof JComponent) {
                     ((JComponent)label).setForeground(labelColor);
                     if (alternate) {
                        break;
                     }
                  }
               }
            }

            this.textField.setEnabled(enabled);
         }

         this.fireEnabledChanged(wasEnabled, enabled);
      }

   }

   public boolean isEmpty() {
      return this.empty;
   }

   public void setEmpty(boolean empty) {
      long key = decryptKey ^ 0x7d6de66e5d96L;
      // Becoming empty clears the text and sets the empty background; becoming non-empty only
      // restores the background for the current enabled state and leaves the text as it is.
      boolean wasEmpty = this.isEmpty();
      if (wasEmpty != empty) {
         this.empty = empty;
         if (this.empty) {
            this.textField.setBackground(UiDefaults.getEmptyBackground());
            this.textField.setText("");
            if (OptionItem.alternatePath) {
               this.textField.setBackground(this.isEnabled() ? UiDefaults.getColor("TextField.background") : UiDefaults.getColor("TextField.inactiveBackground"));
            }
         } else {
            this.textField.setBackground(this.isEnabled() ? UiDefaults.getColor("TextField.background") : UiDefaults.getColor("TextField.inactiveBackground"));
         }

         this.fireEmptyChanged(wasEmpty, empty);
      }

   }

   public JComponent getComponent() {
      return this.panel;
   }

   /**
    * A non-null options map takes priority, and its entry counts even when false; the item's
    * attribute is used only when options is null. In both cases only Boolean.TRUE turns selection
    * on.
    */
   private boolean selectTextOnFocus() {
      long key = decryptKey ^ 0x4852d4503123L;
      boolean select;
      if (this.options != null) {
         select = Boolean.TRUE.equals(this.options.get("ItemEditor.selectTextOnFocusGained"));
         if (!OptionItem.alternatePath) {
            return select;
         }
      }

      select = Boolean.TRUE.equals(this.item.getAttribute("ItemEditor.selectTextOnFocusGained"));
      return select;
   }

   private void buildUi() {
      // One handler receives focus, key and mouse events from the text field.
      this.textField.addFocusListener(this.focusHandler);
      this.textField.addKeyListener(this.focusHandler);
      this.textField.addMouseListener(this.focusHandler);
      this.slider.setPaintLabels(true);
      // A minor tick every 1 unit together with snapToTicks makes the knob settle on whole
      // numbers.
      this.slider.setMinorTickSpacing(1);
      this.slider.setSnapToTicks(true);
      this.slider.addChangeListener(this.changeHandler);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      // Fill value 2 is GridBagConstraints.HORIZONTAL; with weightx 0.5 on both cells, extra width
      // is split evenly between slider and text field.
      constraints.fill = 2;
      constraints.weightx = 0.5D;
      this.panel.add(this.slider, constraints);
      constraints = new GridBagConstraints();
      // gridx is left at its default RELATIVE, so the text field goes to the right of the slider
      // with a 10-pixel gap.
      constraints.insets.left = 10;
      constraints.gridy = 0;
      constraints.fill = 2;
      constraints.weightx = 0.5D;
      this.panel.add(this.textField, constraints);
      // The handlers are still inactive here; setEmpty and setEnabled fire events only when the
      // item differs from the starting state, that is, when it is empty or disabled.
      this.value = (Number)this.item.getValue();
      this.valueModel.initialize(this.value);
      this.setEmpty(this.item.isEmpty());
      this.setEnabled(this.item.isEnabled());
      this.adjustSizes();
   }

   private void adjustSizes() {
      Dimension size = this.textField.getPreferredSize();
      // The text field may grow up to 500 pixels wide, and the slider asks for 100 pixels at its
      // own preferred height.
      size.width = 500;
      this.textField.setMaximumSize(size);
      size = this.slider.getPreferredSize();
      size.width = 100;
      this.slider.setPreferredSize(size);
   }

   private static Locale readLocale(OptionItem context) {
      return (Locale)context.getAttribute(LaneBounds.ATTRIBUTE_LOCALE);
   }

   /**
    * Builds a resource key from prefix, item name and suffix and resolves it. Example: prefix
    * "opts", name "size", suffix "min" gives "opts.size.min"; with no prefix it is "size.min", and
    * with an empty name as well just "min". A name that already ends in '.' gets no second dot,
    * and with no resolver the suffix is returned unchanged.
    */
   private String buildLocalizedText(String suffix) {
      StringBuffer key = new StringBuffer(100);
      String prefix = (String)this.item.getAttribute(OptionItem.ATTRIBUTE_RESOURCE_PREFIX);
      build:
      {
         if (prefix == null || prefix.length() == 0) {
            key.append(this.item.getName());
            if (key.length() <= 0) {
               break build;
            }

            key.append('.');
            if (!OptionItem.alternatePath) {
               break build;
            }
         }

         key.append(prefix).append('.');
         key.append(this.item.getName());
         if (key.charAt(key.length() - 1) != '.') {
            key.append('.');
         }
      }

      if (this.resolver != null) {
         key.append(suffix);
         return this.resolver.resolve(key.toString());
      }

      return suffix;
   }

}
