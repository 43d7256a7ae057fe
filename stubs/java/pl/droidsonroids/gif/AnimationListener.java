// Stands in for pl.droidsonroids.gif.AnimationListener (android-gif-drawable, whose decoder is an
// Android-only native library that cannot load here): a small replacement.
package pl.droidsonroids.gif;

public interface AnimationListener {
    /** Called on the main thread each time one loop of the animation has played; loopNumber counts from 0. */
    void onAnimationCompleted(int loopNumber);
}
