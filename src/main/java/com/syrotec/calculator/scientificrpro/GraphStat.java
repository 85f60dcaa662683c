/*
 * Shows a function graph together with summary statistics for a list of numbers passed in by the
 * launching screen. onCreate builds the graph view and copies its expressions, axis settings,
 * colours and flags from string extras. It adds a centre and reset-zoom button row above the graph
 * and then calls showStats. showStats reads the first point expression's text, splits it into
 * tokens, evaluates each token into one or two DataStats lists and writes their statistics into
 * text views. The full-screen choice is read from the "setting" preferences at start and saved in
 * onStop. insertLx hands the graph's regression equation back to the caller.
 */
package com.syrotec.calculator.scientificrpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AppCompatActivity;

import calculator.ui.Complex;
import calculator.ui.ExpressionEvaluator;
import calculator.ui.DataStats;
import calculator.ui.MathUtil;
import calculator.ui.FunctionGraphView;

import java.util.StringTokenizer;

public class GraphStat extends AppCompatActivity {

	public FunctionGraphView graphCanvas;
    /**
     * Defaults to 1 and is replaced by the "numExprs" extra; it sizes the expressions array and
     * tells the graph view how many slots are in use.
     */
    public int expressionCount = 1;
    /**
     * dataValues holds the single values, or the first value of each pair; dataValuesY holds the
     * second value of each pair when valuesPerPoint is 4. showStats clears and refills both.
     */
    public DataStats dataValues = new DataStats(), dataValuesY = new DataStats();
	/**
	 * Holds the space-stripped input text while parsing, then is overwritten with the text that is
	 * shown for the data.
	 */
	public String dataText;
	/**
	 * Mirrors the full-screen check box; onStop stores it so the next launch restores both the box
	 * and the data panel visibility.
	 */
	public boolean fullScreen;
    public AppCompatButton centerButton, resetZoomButton;
    public AppCompatCheckBox fullScreenCheckBox;
    public String[] expressions;
    public AppCompatButton insertLxButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_stat);
		
		graphCanvas = new FunctionGraphView(this);
		LinearLayout graphCanvasParent = findViewById(R.id.pGraphCanvas);
		graphCanvasParent.addView(graphCanvas);
		
		((AppCompatTextView)findViewById(R.id.tvData)).setMovementMethod(LinkMovementMethod.getInstance());
		
		fullScreenCheckBox = findViewById(R.id.cbFullScreenCanvas); 
		insertLxButton = findViewById(R.id.btInsertLx);

		// The saved choice is applied before the extras are read, so the data panel visibility is
		// set even when the activity returns early below.
		SharedPreferences preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		fullScreen = preferences.getBoolean("fullScreenCanvas", false);
		fullScreenCheckBox.setChecked(fullScreen);
		if (fullScreen) {
			findViewById(R.id.pData_stat).setVisibility(View.GONE);
		} else {
			findViewById(R.id.pData_stat).setVisibility(View.VISIBLE);
		}
		
		Bundle extras = getIntent().getExtras();
		// With no extras the view keeps its defaults, the button row is never built, showStats
		// never runs and no click listeners are attached, including the full-screen and insert
		// ones.
		if (extras == null)
			return;
		// Every extra arrives as a string and is parsed here; a value that is not a number throws
		// NumberFormatException out of onCreate.
		expressionCount = Integer.parseInt(extras.getString("numExprs", "1"));
        graphCanvas.expressionCount = expressionCount;
		expressions = new String[expressionCount];
		for (int j=0; j<expressionCount;j++)
		{
			expressions[j] = extras.getString("exprs"+j);
			graphCanvas.intervalStrings[j] = extras.getString("interval"+j);
			graphCanvas.expressionIndices[j] = Integer.parseInt(extras.getString("curvesIndex" + j, "0"));
		}
		// the graph view keeps a type for each of its six expression slots
		for (int j=0; j<6; j++) {
			graphCanvas.expressionTypes[j] = Integer.parseInt(extras.getString("expressionTypes" + j, "0"));
		}
		// The expressions must reach the view before showStats runs, because showStats reads
		// graphCanvas.pointExprs[0].
		graphCanvas.parseExpressions(expressions, expressionCount);

        // showStats treats the value 4 as pairs of numbers and any other value as single numbers.
        graphCanvas.valuesPerPoint = graphCanvas.expressionTypes[0];
		// The panel is hidden for types 5 and 0, and the data panel is forced visible, which
		// overrides a saved full-screen choice.
		if (graphCanvas.valuesPerPoint == 5 || graphCanvas.expressionTypes[0] == 0) {
			findViewById(R.id.pGraph_InsertLx_FullScrn).setVisibility(View.GONE);
			findViewById(R.id.pData_stat).setVisibility(View.VISIBLE);
		}
		
		// A missing scale or tick extra falls back to 20.
		graphCanvas.xAxis.scale = Double.parseDouble(extras.getString("xScale", "20"));
		graphCanvas.yAxis.scale = Double.parseDouble(extras.getString("yScale", "20"));
        graphCanvas.xMajorTicks = extras.getString("xMajorTicks", "20");
        graphCanvas.yMajorTicks = extras.getString("yMajorTicks", "20");
        graphCanvas.xAxis.majorTicks = Double.parseDouble(extras.getString("xAxisMajorTicks", "20"));
        graphCanvas.yAxis.majorTicks = Double.parseDouble(extras.getString("yAxisMajorTicks", "20"));
        // Boolean.parseBoolean gives false for null or for any text other than "true" in any
        // letter case, so a missing flag is off.
        graphCanvas.cartesianMode = Boolean.parseBoolean(extras.getString("cart"));
        graphCanvas.showPrimes = Boolean.parseBoolean(extras.getString("derGraph"));
        graphCanvas.hideLabels = Boolean.parseBoolean(extras.getString("singleGraph"));
        graphCanvas.polarMode = Boolean.parseBoolean(extras.getString("isFree"));

        graphCanvas.isEnabled = Boolean.parseBoolean(extras.getString("showPromotionalText_FullScrn"));
		
        // A black canvas gets a fixed gray palette; otherwise the view's own default colours are
        // restored.
        if (Boolean.parseBoolean(extras.getString("blackCanvas"))) {
            graphCanvas.canvasColor = Color.BLACK;
            graphCanvas.axisColor = Color.GRAY;
            graphCanvas.gridColor = Color.DKGRAY;
            graphCanvas.textColor = Color.GRAY;
        } else {
            graphCanvas.canvasColor = graphCanvas.defaultCanvasColor;
            graphCanvas.axisColor = graphCanvas.defaultAxisColor;
            graphCanvas.gridColor = graphCanvas.defaultGridColor;
            graphCanvas.textColor = graphCanvas.defaultLabelColor;
        }

		graphCanvas.invalidate(); // set background color 


        // A missing value falls back to 1.
        graphCanvas.coarseness = Integer.parseInt(extras.getString("coarseness", "1"));
        graphCanvas.cness = Integer.parseInt(extras.getString("cness", "1"));
        graphCanvas.extension = Integer.parseInt(extras.getString("extension", "1"));
        graphCanvas.extn = Integer.parseInt(extras.getString("extn", "1"));
		
		// A vertical wrapper holds a centred cyan row with the two buttons.
		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout buttonPanel = new LinearLayout(this);
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
		buttonPanel.setGravity(Gravity.CENTER);
		buttonPanel.setBackgroundColor(Color.CYAN);
		
		centerButton = new AppCompatButton(this, null);
		resetZoomButton = new AppCompatButton(this, null);
		centerButton.setText(R.string.center);
		resetZoomButton.setText(R.string.reset_zoom);
		buttonPanel.addView(centerButton);
		buttonPanel.addView(resetZoomButton);
		parent.addView(buttonPanel);
		// Index 0 places the button row above the graph view, which was added to the same parent
		// first.
		graphCanvasParent.addView(parent, 0);

		// showStats can throw, for example on an odd token count in pair mode. It is then run once
		// more after one second on this thread's looper, and a second failure is only reported.
		try {
			showStats();
		} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "Crash was prevented in displayStat. Trying to fix...", Toast.LENGTH_LONG).show();
	
		    	(new Handler()).postDelayed(new Runnable() {
				  public void run() {
				    	try {
				    		showStats();
				    	} catch (Exception retryError) {
				    		Toast.makeText(getApplicationContext(), "Statistics could not be shown.", Toast.LENGTH_LONG).show();
				    	}
				  }
				}, 1000L);
		    }
		
		centerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the origin to the middle of the graph area; for example, an 800 by 600
					// area puts it at 400, 300. The view is then redrawn.
					graphCanvas.originX=(graphCanvas.graphWidth/2);
					graphCanvas.originY=(graphCanvas.graphHeight/2);
					graphCanvas.invalidate();
				}
			});
		
		resetZoomButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				graphCanvas.resetZoom();
			}
		});
		
		fullScreenCheckBox.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The box has already toggled when this runs, so its new state decides the field
				// and the panel visibility.
				if (((AppCompatCheckBox) v).isChecked()) {
					fullScreen = true;
					findViewById(R.id.pData_stat).setVisibility(View.GONE);
				} else {
					fullScreen = false;
					findViewById(R.id.pData_stat).setVisibility(View.VISIBLE);
				}
			}
		});
		
		insertLxButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				insertLx(v);
			}
		});
	}
	
	/**
	 * Builds the data lists from tokens, then fills the X statistics views, and fills the Y views
	 * as well in pair mode. It can throw or return part way through, so onCreate wraps the call.
	 */
	public void showStats() {
		{
		  	// Only the first point expression is used for the statistics; the toast shows its text
		  	// before spaces are removed.
		  	this.dataText = graphCanvas.pointExprs[0].normalized;
			Toast.makeText(getApplicationContext(), "data entered=" + this.dataText, Toast.LENGTH_LONG).show();
			dataText = MathUtil.stripSpaces(dataText);
		    		
		    ////// set data
            // A second run starts from empty lists, so values of a failed run are not added twice.
            dataValues.clear();
            dataValuesY.clear();
            Complex z;
            // The delimiters are comma, semicolon and space. Runs of delimiters yield no empty
            // tokens, so "1,,2;3" gives three tokens.
            StringTokenizer tokens = new StringTokenizer(dataText,",; ");
            // One evaluator is reused for each token through setExpression.
            MathUtil expression = new MathUtil("1");
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                expression.setExpression(token);
                double x;
                // Each token is evaluated as an expression at 1.0 rather than read as a plain
                // literal.
                try { x = expression.evaluateAt(1.0);
                }
                catch (Exception error) {
                    ExpressionEvaluator evaluator = new ExpressionEvaluator("1");
                    evaluator.setExpression(token);
                    z = evaluator.evaluateComplexAt(1.0);
                    if (z.imaginary != 0) {
                        return;
                    }
                    x = z.real;
                }
                dataValues.add(x);

                if(graphCanvas.valuesPerPoint == 4) {
                    // The next token is taken without checking that one remains.
                    String token2 = tokens.nextToken();
                    expression.setExpression(token2);
                    double y;
                    try { y = expression.evaluateAt(1.0);
                    }
                    catch (Exception error) {
                        ExpressionEvaluator evaluator = new ExpressionEvaluator("1");
                        evaluator.setExpression(token2);
                        z = evaluator.evaluateComplexAt(1.0);
                        if (z.imaginary != 0) {
                            return;
                        }
                        y = z.real;
                    }
                    dataValuesY.add(y);
                }
            }

            // This fills the statistic fields read below, so it must follow the parsing loop.
            dataValues.calculate();
			
			AppCompatTextView textView = findViewById(R.id.tvData);
			textView.setTextColor(Color.WHITE);
			StringBuilder text = new StringBuilder();
			// Empty data only shows a toast; the data text is left as it was, but the statistic
			// views below are still written.
			if (dataValues.size() < 1) {
				Toast.makeText(getApplicationContext(), "Data is empty", Toast.LENGTH_SHORT).show();
			}
			else
			{
                if(graphCanvas.valuesPerPoint == 4) {

                    // The X and Y lists have the same length here, because each X value in pair
                    // mode is followed by a Y value or the method exits.
                    for(int i = 0; i < dataValues.size(); ++i) {
                        text.append("(");
                        text.append(MathUtil.formatNumber(dataValues.get(i), Calculator.decimalPlaces));
                        text.append(",  ");
                        text.append(MathUtil.formatNumber(dataValuesY.get(i), Calculator.decimalPlaces));
                        text.append("),  ");
                    }
                    // For two pairs the loop leaves a trailing ",  " after the last closing
                    // parenthesis; cutting at the last comma removes it.
                    text = new StringBuilder(text.substring(0, text.lastIndexOf(",")));

                    dataText = text.toString();
                    text = new StringBuilder("<font color=green>{ ".concat(text.toString()).concat(" }</font>"));
                }
                else {
                    // Single values are shown as given and again as a sorted copy.
                    dataText = dataValues.toString();
                    text = new StringBuilder(dataValues.format());
                    text = new StringBuilder("<font color=green>".concat(text.toString()).concat("</font>")
                            .concat("<br>Sorted = <font color=green>").concat(dataValues.sortedCopy().format()).concat("</font>"));;
                }
				text.insert(0, "Data = ");
				
				// The HTML string is turned into styled text by Calculator.toHtml.
				String html = "<html>Size = <font color=green><b>" + dataValues.count + "</b></font>, " + text; 
				
				textView.setText(Calculator.toHtml(html));
			}
			
			String value;
			// All figures use the calculator's shared decimal places and notation setting.
			int digits = Calculator.decimalPlaces;
			
			value = MathUtil.formatStyled(dataValues.sum, digits, Calculator.notation);
			textView = findViewById(R.id.tvSum_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.mean, digits, Calculator.notation);
			textView = findViewById(R.id.tvMean_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.geometricMean, digits, Calculator.notation);
			textView = findViewById(R.id.tvGeoMean_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.min, digits, Calculator.notation);
			textView = findViewById(R.id.tvMin_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.max, digits, Calculator.notation);
			textView = findViewById(R.id.tvMax_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.range, digits, Calculator.notation);
			textView = findViewById(R.id.tvRange_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.median, digits, Calculator.notation);
			textView = findViewById(R.id.tvMedian_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.upperQuartile, digits, Calculator.notation);
			textView = findViewById(R.id.tvQ3_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.lowerQuartile, digits, Calculator.notation);
			textView = findViewById(R.id.tvQ1_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.sampleVariance, digits, Calculator.notation);
			textView = findViewById(R.id.tvSampleVariance_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.variance, digits, Calculator.notation);
			textView = findViewById(R.id.tvVariance_valueX);
			textView.setText(value);
			
			value = MathUtil.formatStyled(dataValues.populationStdDev, digits, Calculator.notation);
			textView = findViewById(R.id.tvStndDev_valueX);
			textView.setText(value);
			value = MathUtil.formatStyled(dataValues.sampleStdDev, digits, Calculator.notation);
			textView = findViewById(R.id.tvSampleDev_valueX);
			textView.setText(value);

            // The Y views are only written in pair mode; otherwise they keep whatever they showed
            // before.
            if(graphCanvas.valuesPerPoint == 4) {
                dataValuesY.calculate();

                value = MathUtil.formatStyled(dataValuesY.sum, digits, Calculator.notation);
                textView = findViewById(R.id.tvSum_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.mean, digits, Calculator.notation);
                textView = findViewById(R.id.tvMean_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.geometricMean, digits, Calculator.notation);
                textView = findViewById(R.id.tvGeoMean_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.min, digits, Calculator.notation);
                textView = findViewById(R.id.tvMin_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.max, digits, Calculator.notation);
                textView = findViewById(R.id.tvMax_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.range, digits, Calculator.notation);
                textView = findViewById(R.id.tvRange_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.median, digits, Calculator.notation);
                textView = findViewById(R.id.tvMedian_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.upperQuartile, digits, Calculator.notation);
                textView = findViewById(R.id.tvQ3_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.lowerQuartile, digits, Calculator.notation);
                textView = findViewById(R.id.tvQ1_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.sampleVariance, digits, Calculator.notation);
                textView = findViewById(R.id.tvSampleVariance_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.variance, digits, Calculator.notation);
                textView = findViewById(R.id.tvVariance_valueY);
                textView.setText(value);

                value = MathUtil.formatStyled(dataValuesY.populationStdDev, digits, Calculator.notation);
                textView = findViewById(R.id.tvStndDev_valueY);
                textView.setText(value);
                value = MathUtil.formatStyled(dataValuesY.sampleStdDev, digits, Calculator.notation);
                textView = findViewById(R.id.tvSampleDev_valueY);
                textView.setText(value);
            }
		}

	}
	
	/**
	 * Returns the graph's regression equation as RESULT_OK and closes this screen.
	 */
	public void insertLx(View v) {
		// Returned under the key "lxValue" with RESULT_OK.
		String lxValue = graphCanvas.regressionEquation;
		
		Bundle extras = new Bundle();
    	extras.putString("lxValue", lxValue);
    	Intent intent = new Intent();
    	intent.putExtras(extras);
    	setResult(RESULT_OK,intent);
    	
    	// The result is set before finish so that the caller receives it.
    	finish();
	}
	
	@Override
	public void onStop() {
		// Only the full-screen flag is persisted; apply writes it in the background.
		super.onStop();
		
		SharedPreferences prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("fullScreenCanvas", fullScreen);
		editor.apply();
	}
}
