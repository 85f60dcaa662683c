/*
 * Holds an ordered list of InputPanel rows and builds the views that show them: a vertical root
 * layout with a row container on top and a horizontal bar of three buttons below. The up/right and
 * down/left buttons step the size of two panes looked up by id in the Calculator activity. In
 * landscape they change the width of one panel; in portrait they change the height of the results
 * pane. The middle button restores a fixed weight split. Several static flags record the resulting
 * layout state and are shared by every instance. The constructor creates rowCount rows and then
 * calls rebuildRows, which puts the row views into the container and numbers them.
 */
package calculator.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

import java.util.ArrayList;

/**
 * List of expression rows together with a button bar that resizes the input
 * pane against the pane of calculated values.
 */
public class ResizableRowList extends ArrayList<InputPanel> {

    /**
     * Set to false by the portrait increase and decrease handlers and to true by the portrait
     * reset. Being static, it reflects the last action of any instance.
     */
    public static boolean inputPaneExpanded = true;
    /**
     * Set to false after a landscape width step and to true after a landscape reset.
     */
    public static boolean columnsEqual = true;
    /**
     * Each landscape width step sets this to rowCount - 1, the index of the last row, as it moves
     * focus there.
     */
    public static int focusedIndex;
    /**
     * Static and overwritten by every constructor call. updateRowFocus and the landscape handlers
     * index rows up to this count, so the list must hold at least rowCount rows when they run.
     */
    public static int rowCount;
    /**
     * Read by applySoftInputMode to decide whether focusing an expression field may show the
     * on-screen keyboard.
     */
    public static boolean softInputEnabled = false;
    public Calculator calculator;

    public LinearLayout rootLayout;
    public LinearLayout rowList;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("RtlHardcoded")
    public ResizableRowList(final Calculator calculator, int rowCount) {

        this.calculator = calculator;
        ResizableRowList.rowCount = rowCount;

        final Button btnIncrease = new AppCompatButton(calculator, null);
        final Button btnReset = new AppCompatButton(calculator, null);
        final Button btnDecrease = new AppCompatButton(calculator, null);

        // Portrait labels are a down arrow for decrease and an up arrow for increase. The
        // landscape branch below replaces them with left and right arrows, because there the
        // buttons change a width instead of a height.
        btnDecrease.setText("\u2193");
        btnIncrease.setText("\u2191");
        btnReset.setText(R.string.reset);

        if (calculator.isLandscape) {
            btnDecrease.setText(("\u2190"));
            btnIncrease.setText(("\u2192"));
        }
        rootLayout = new LinearLayout(calculator);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rowList = new LinearLayout(calculator);
        rowList.setOrientation(LinearLayout.VERTICAL);

        LinearLayout optionList = new LinearLayout(calculator);
        optionList.setOrientation(LinearLayout.HORIZONTAL);
        optionList.setGravity(Gravity.CENTER);
        optionList.addView(btnIncrease);
        optionList.addView(btnReset);
        optionList.addView(btnDecrease);
        // An alpha of 0 makes the bar fully transparent, so whatever lies behind it shows through.
        optionList.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Adding order puts the rows above the button bar within the vertical root layout.
        rootLayout.addView(rowList);
        rootLayout.addView(optionList);

        btnIncrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are looked up on every click, so the activity's current layout must
                // contain all three ids. findViewById returns null for an absent id, and the
                // getWidth or getHeight calls below would then fail.
                final LinearLayout spane = calculator.findViewById(R.id.pInputWindow);
                final LinearLayout panel = calculator.findViewById(R.id.pInputWindow_clear);

                final LinearLayout scrlView = calculator.findViewById(R.id.pager_tvCalculatedValues);
                if (calculator.isLandscape) {
                    int width = panel.getWidth();

                    // Growth stops once the panel is wider than 70% of the screen. For example,
                    // with screenWidth 1000 the limit is 700: a 705 px panel is left alone, while
                    // a 695 px panel at density 2 grows by 20 to 715. One step can therefore end
                    // slightly past the limit.
                    if (width > 0.7 * Calculator.screenWidth)
                        return;

                    width += (int) (10 * Calculator.screenDensity);
                    calculator.clearPanelWidth = width;

                    // The panel gets a fixed width and weight 0. The results view gets width 0 and
                    // weight 1, so it takes whatever width remains.
                    panel.setLayoutParams(new LinearLayout.LayoutParams(calculator.clearPanelWidth,
                            LayoutParams.MATCH_PARENT, 0.0f));
                    scrlView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                    // The nested assignment sets focusedIndex to the last row's index and then
                    // focuses that row's expressionField. This needs rowCount to be at least 1.
                    ResizableRowList.this.get(
                            ResizableRowList.focusedIndex = ResizableRowList.rowCount - 1).expressionField
                            .requestFocus();

                    ResizableRowList.columnsEqual = false;
                } else {

                    // While full-screen scrolling is on, portrait resizing is refused with a toast
                    // and nothing changes.
                    if (SwipeScrollView.swipeEnabled) {
                        Toast.makeText(
                                calculator,
                                "First clear the checkbox 'Full screen scrolling' to change the height of "
                                        + "the scroll pane: go to Action Bar/Menu ...", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    int scrlHeight = scrlView.getHeight();
                    int spaneHeight = spane.getHeight();
                    // get(0) requires the list to contain at least one row.
                    int firstRowHeight = ResizableRowList.this.get(0).getHeight();

                    // The results pane grows only while the input pane is still at least as tall
                    // as the first row, which keeps room for one row. With a 100 px row, an input
                    // pane of 120 px allows a step, while 90 px blocks it.
                    if (spaneHeight >= firstRowHeight) {
                        scrlHeight += (int) (10 * Calculator.screenDensity);

                        calculator.resultWindowHeight = scrlHeight;

                        // The input pane gets height 0 and weight 1, so it takes the space left
                        // over after the results pane's fixed height.
                        spane.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
                        scrlView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                calculator.resultWindowHeight, 0f));
                        calculator.scrollView.requestLayout();

                        ResizableRowList.inputPaneExpanded = false;
                    }
                    return;
                }
            }
        });

        btnDecrease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final LinearLayout spane = calculator.findViewById(R.id.pInputWindow);
                final LinearLayout panel = calculator.findViewById(R.id.pInputWindow_clear);

                final LinearLayout scrlView = calculator.findViewById(R.id.pager_tvCalculatedValues);
                if (calculator.isLandscape) {
                    int width = panel.getWidth();

                    // Shrinking stops once the panel is narrower than 35% of the screen, which is
                    // 350 px on a 1000 px screen.
                    if (width < 0.35 * Calculator.screenWidth)
                        return;

                    // The compound assignment narrows the float result back to int by truncation.
                    // For example, 400 - 9 × 2.5 = 377.5 becomes 377. The shrink step is 9 dp
                    // while the grow step is 10 dp, so one increase followed by one decrease does
                    // not restore the original width.
                    width -= 9 * Calculator.screenDensity;
                    calculator.clearPanelWidth = width;

                    panel.setLayoutParams(new LinearLayout.LayoutParams(calculator.clearPanelWidth,
                            LayoutParams.MATCH_PARENT, 0.0f));
                    scrlView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
                    ResizableRowList.this.get(
                            ResizableRowList.focusedIndex = ResizableRowList.rowCount - 1).expressionField
                            .requestFocus();
                    // The no-argument Handler posts to the current thread's looper, which is the
                    // UI thread inside onClick. The runnable therefore runs about 100 ms later,
                    // after the new layout params have been applied.
                    new Handler().postDelayed(new EmptyRunnable(ResizableRowList.this), 100);
                    ResizableRowList.columnsEqual = false;
                } else {
                    if (SwipeScrollView.swipeEnabled) {
                        Toast.makeText(
                                calculator,
                                "First un-check 'Full screen scrolling' to change the heightof "
                                        + "the scroll pane: go to Action Bar/Menu ...", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    int scrlHeight = scrlView.getHeight();
                    // The floor is a raw 50 px and is not scaled by density. A step is rejected
                    // when the reduced height would fall below 50.
                    scrlHeight -= 9 * Calculator.screenDensity;

                    if (scrlHeight < 50)
                        return;

                    calculator.resultWindowHeight = scrlHeight;

                    spane.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
                    scrlView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            calculator.resultWindowHeight, 0f));
                    new Handler().postDelayed(new ScrollRunnable(ResizableRowList.this), 100);
                    calculator.scrollView.requestLayout();

                    ResizableRowList.inputPaneExpanded = false;
                }
            }
        });

        btnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final LinearLayout spane = calculator.findViewById(R.id.pInputWindow);
                final LinearLayout panel = calculator.findViewById(R.id.pInputWindow_clear);

                final LinearLayout scrlView = calculator.findViewById(R.id.pager_tvCalculatedValues);

                if (calculator.isLandscape) {

                    // Both widths are 0, so the space is split by weight alone: 0.55 to the panel
                    // and 0.45 to the results view.
                    int layoutSize = 55;
                    panel.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                            ((float) layoutSize) / 100f));
                    scrlView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                            ((float) (100 - layoutSize)) / 100f));
                    ResizableRowList.columnsEqual = true;
                } else {

                    if (SwipeScrollView.swipeEnabled) {
                        Toast.makeText(
                                calculator,
                                "First clear the checkbox 'Full screen scrolling' to make this option available: go to Action Bar/Menu ...",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The results pane receives 0.6 of the weight and the input pane receives 1.0
                    // - 0.6, about 0.4.
                    float layoutSize = 60 / 100.0f;
                    spane.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            0, 1.0f - layoutSize));
                    scrlView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            0, layoutSize));

                    calculator.scrollView.requestLayout();
                    ResizableRowList.inputPaneExpanded = true;
                }
            }
        });

        // Each row is created with its position as its index before it is added. rebuildRows then
        // attaches the row views and sets their labels.
        for (int i = 0; i < rowCount; i++) {
            InputPanel row = new InputPanel(calculator, this);
            row.index = i;
            this.add(row);
        }

        rebuildRows();
    }

    /**
     * On API 21 and later, the flag controls whether focusing the field raises the keyboard. On
     * older versions, the keyboard is only hidden when input is disabled, and nothing happens when
     * it is enabled.
     */
    public static void applySoftInputMode(AppCompatEditText v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            v.setShowSoftInputOnFocus(softInputEnabled);
        else if (!softInputEnabled)
            ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    v.getWindowToken(), 0);
    }

    /**
     * Applies the soft-input setting to the first rowCount rows.
     */
    public void updateRowFocus() {
        for (int i = 0; i < rowCount; i++) {
            applySoftInputMode(get(i).expressionField);
        }
    }

    /**
     * Labels are 1-based ("1. ", "2. ", ...) and index is reset to each row's current list
     * position. indexOf is a linear search, so this loop costs quadratic time in the number of
     * rows. Because indexOf returns the first match, a row stored twice would get the earlier
     * position's label both times.
     */
    public void updateRowLabels() {
        for (InputPanel exprRow : this) {
            String labelStr = "" + (indexOf(exprRow) + 1) + ". ";
            String checkText = "" + (indexOf(exprRow) + 1) + ". ";
            exprRow.decimalLabel.setText(labelStr);
            exprRow.checkBox.setText(checkText);
            exprRow.index = indexOf(exprRow);
        }
    }

    /**
     * Call this after the list changes to bring the view container and the labels into line with
     * the list order. Clearing the container first is required because a View can have only one
     * parent, and addView throws if the child is still attached. trimToSize then shrinks the
     * list's backing array to its current size.
     */
    public void rebuildRows() {
        rowList.removeAllViews();
        for (InputPanel row : this) {
            rowList.addView(row);
        }
        this.trimToSize();
        updateRowLabels();
    }

}
