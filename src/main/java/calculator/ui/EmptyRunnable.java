/*
 * A Runnable whose run does nothing; the constructor ignores its adapter argument.
 */
package calculator.ui;

public class EmptyRunnable implements Runnable
{
    public EmptyRunnable(final ResizableRowList panelAdapter) {
    }
    
    @Override
    public void run() {
    }
}
