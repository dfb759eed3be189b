package app.layout;

/**
 * Provides the factory and the layout options of a certain stage of a layout process.
 */
public interface StageContext extends NodeMapping, ContextAware
{
  /**
   * Returns the factory of the current stage.
   * @return the stage factory.
   */
  StageFactory getStageFactory();


  /**
   * Returns the layout options of the current stage.
   * @return the layout options.
   */
  LayoutOptions getLayoutContext();
}
