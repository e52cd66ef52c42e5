package unnamed;

/** Base of the app's dialogs, under the name its subclasses give; the component is held by BaseDialog. */
public abstract class BaseDialogFragment2 extends BaseDialog {
}
