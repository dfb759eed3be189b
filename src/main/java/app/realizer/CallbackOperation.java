/*
 * Runs a layout whose result is shown as an animation, then reports completion. prepare hands the
 * graph to an aY service when one is registered, creates a blocking animator and builds the
 * animation. finishListening plays the animation, and complete notifies the listener and the done
 * callback. When no animation is built, prepare applies the result directly.
 */
package app.realizer;

import a.anim.Animation;
import a.anim.Animations;
import a.anim.Animator;
import a.h.b.aY;
import app.layout.ContextLayoutWrapper;
import app.layout.LayoutStage;

/**
 * Layout operation that animates its result and notifies the given listeners when done.
 */
class CallbackOperation extends LayoutOperation {
	
	CallbackOperation(LayoutRunner owner, GraphView view, DiagramGraph graph, LayoutStage stage, boolean flag, LayoutListener listener, Runnable doneListener) {
		super(owner, view, graph, stage, flag);
		this.owner = owner;
		this.listener = listener;
		this.doneListener = doneListener;
	}

	protected void prepare(ContextLayoutWrapper context) {
		long key = cipherKey ^ 0x109f60f11c86L;
		aY adapter = (aY) this.services.get(LayoutRunner.aYClass == null ? (LayoutRunner.aYClass = aY.class) : LayoutRunner.aYClass);
		if (adapter != null) {
			adapter.setGraph(this.graph);
		}
		this.handle = this.owner.createAnimator();
		this.handle.setBlocking(true);
		this.result = this.owner.createAnimation(this.view, this.graph, context.getResult());
		// With flowFlag clear, an animated result returns here, so applyResult runs only when
		// createAnimation gave null.
		if (this.result != null) {
			if (this.owner.getOptions().isSmooth()) {
				this.result = Animations.smooth(this.result);
			}
			this.handle.setView(this.view);
			this.handle.addListener(new AbstractNodePlacer(this));
			if (!NodeRealizer.flowFlag) return;
		}
		this.owner.applyResult(this.graph, context.getResult());
	}

	void startListening() {
		super.startListening();
		this.enqueue(new CompletionHook(this));
	}

	protected void finishListening(ContextLayoutWrapper context) {
		if (this.handle != null && this.result != null) {
			this.handle.play(this.result);
		}
	}

	protected void complete() {
		super.complete();
		// The listener is called only when there is an outcome; doneListener runs regardless.
		if (this.outcome != null && this.listener != null) {
			this.listener.layoutDone(this.outcome);
		}
		if (this.doneListener != null) {
			this.doneListener.run();
		}
	}

	/**
	 * Lets classes in the package read the private handle; setHandle returns the handle it stored.
	 */
	static Animator getHandle(CallbackOperation operation)
	{
		return operation.handle;
	}

	static Animator setHandle(CallbackOperation operation, Animator handle)
	{
		operation.handle = handle;
		return handle;
	}

	/**
	 * Volatile, so a value written on one thread is seen by reads on another.
	 */
	private volatile Animator handle;
	private volatile Animation result;
	private final LayoutListener listener;
	private final Runnable doneListener;
	private final LayoutRunner owner;

	private static final long cipherKey = com.jetbrains.python.psi.c.a(-5637722315410061990L, 8908987813737782398L, null)
			.a(239115592862279L);
}
