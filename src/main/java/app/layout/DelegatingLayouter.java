package app.layout;

/**
 * Interface for {@link LayoutStage} implementations that have a
 * delegate layout stage where responsibilities shall be delegated to.
 *
 */
public interface DelegatingLayouter extends LayoutStage {
    /**
     * Sets the delegate for this layouter.
     */
    void setDelegate( LayoutStage delegate );

    /**
     * Returns the delegate of this layouter.
     * @return <code>null</code> or the delegate instance set with
     * {@link #setDelegate(LayoutStage)}.
     */
    LayoutStage getDelegate();

}
