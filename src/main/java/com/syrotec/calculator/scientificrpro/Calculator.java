/*
 * Runs the main scientific calculator screen: it builds the expression panels and keypads,
 * restores and saves user settings, wires every key to a listener, and sends key actions to the
 * focused expression panel. onCreate reads the "setting" preferences, creates the ResizableRowList
 * of panels inside a SwipeScrollView, and applies colors and key drawables; onPause writes the
 * same keys back, so the two lists must stay in step. Most key handlers first call
 * getFocusedInput, which also refreshes activeInput and resultView, and then act on the InputPanel
 * that is the grandparent of that field. Static fields such as notation, decimalPlaces, useJForI
 * and the screen metrics are set here and shared process-wide. Results of child activities for
 * request codes 1, 2 and 3 come back through onActivityResult.
 */
package com.syrotec.calculator.scientificrpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.internal.view.SupportMenu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import calculator.ui.LpClickListener2;
import calculator.ui.MoveLeftClickListener;
import calculator.ui.SelectStartLongClick;
import calculator.ui.DeleteClickListener;
import calculator.ui.MoveRightClick;
import calculator.ui.SelectEndLongClick;
import calculator.ui.DeleteRightClick;
import calculator.ui.SpaceClickListener2;
import calculator.ui.SpaceClickListener;
import calculator.ui.ClickInsertListener;
import calculator.ui.ShowEvaluateLongClick;
import calculator.ui.ClearClick;
import calculator.ui.MemoryToggleLongClick;
import calculator.ui.Complex;
import calculator.ui.ConstantsClickListener;
import calculator.ui.QuantitiesClickListener;
import calculator.ui.AcLongClickListener;
import calculator.ui.AcLongClickListener2;
import calculator.ui.AcLongClickListener22;
import calculator.ui.AcLongClickListener3;
import calculator.ui.AcLongClickListener4;
import calculator.ui.AcLongClickListener5;
import calculator.ui.AcLongClickListener6;
import calculator.ui.AcLongClickListener7;
import calculator.ui.AcLongClickListener8;
import calculator.ui.AcLongClickListener9;
import calculator.ui.EditLongClickListener;
import calculator.ui.AcClickListener;
import calculator.ui.CombinationLongClick;
import calculator.ui.CeilLongClickListener;
import calculator.ui.InsertFunctionClick;
import calculator.ui.InsertOperatorClick;
import calculator.ui.InsertConstantClick;
import calculator.ui.InsertBracketClick;
import calculator.ui.InsertDigitClick;
import calculator.ui.CalcActionClickListener;
import calculator.ui.ParenInsertClickListener;
import calculator.ui.EvaluateLongClick;
import calculator.ui.InputPanel;
import calculator.ui.ReciprocalClick;
import calculator.ui.ResultToNextClick;
import calculator.ui.SelectLongClickListener;
import calculator.ui.LpClickListener;
import calculator.ui.MathUtil;
import calculator.ui.StaticActionClickListener;
import calculator.ui.VariableLongClickListener;
import calculator.ui.ResizableRowList;
import calculator.ui.PanelManager;
import calculator.ui.LpLongClickListener;
import calculator.ui.InsertAcLongClickListener;
import calculator.ui.ToggleModeClick;
import calculator.ui.InsertClickListener;
import calculator.ui.RecallClick;
import calculator.ui.PasteStoredLongClick;
import calculator.ui.CaretToEndLongClickListener;
import calculator.ui.AcClickListener2;
import calculator.ui.AcClickListener22;
import calculator.ui.AcClickListener3;
import calculator.ui.AcClickListener4;
import calculator.ui.LeftParenClick;
import calculator.ui.AcClickListener5;
import calculator.ui.GraphStatClickListener;
import calculator.ui.ExtraLongClickListener;
import calculator.ui.StoreClickListener;
import calculator.ui.SwipeScrollView;
import calculator.ui.InsertAcClickListener;
import calculator.ui.InsertAcClick;

import c.c.a.b.a.e.d_2;
import c.c.a.b.a.e.f;
import c.c.a.b.a.g.e;
import c.c.a.b.a.g.g;
import c.c.a.b.a.g.n;
import c.c.a.b.a.g.r;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Calculator extends AppCompatActivity 
{
	/**
	 * Text colors read from resources in onCreate; they are the fallbacks when no saved
	 * expression, result or accent color exists in preferences.
	 */
	public static int defaultExprTextColor;
	 public static int defaultResultTextColor;
	 public static int defaultStoTextColor;
	 public static boolean inputsHidden;
	 public static boolean isFullView;//true while the functions pad was opened with Auto swipe on
	 /**
	  * Decimal places used when formatting results. It is loaded from preferences in onCreate,
	  * replaced by the number format screen's result (request code 2) and saved again in onPause.
	  */
	 public static int decimalPlaces = 4;
	 /**
	  * Number notation choice, handled together with decimalPlaces; 0 is used when nothing is
	  * stored or returned.
	  */
	 public static int notation;
	 public static int defaultLimit = 20;
	 public static boolean useJForI;//true means j is used , else i is used
	 public static boolean angleForCis;//true shows the angle sign instead of cis
	 /**
	  * The four screen metrics are filled from DisplayMetrics in onCreate; screenHeightDp decides
	  * the portrait weight split between the input window and the pager.
	  */
	 public static int screenWidth;//screen width col
	 public static int screenHeight;//screen height row
	 public static float screenDensity;//screen density
	 public static float screenHeightDp;//screen height in dp
	 public static String deletedExpression = "";
	 public static String deletedAnsValue;
	 public static String deletedAnsExpression;
	 public static String deletedRawResult;
	 public static String appName;// app name
	 /**
	  * Result view of the focused panel. getFocusedInput sets it as a side effect, and the number
	  * format menu case and the list launchers write error text into it.
	  */
	 public AppCompatTextView resultView;
	 /**
	  * Expression field of the focused panel, refreshed by getFocusedInput; evaluateExpression
	  * falls back to the first panel's field while it is still null.
	  */
	 public AppCompatEditText activeInput;
 
	public boolean isAmazonBuild = false;
 
	/**
	 * Launch counter, raised by one in each onCreate and saved in onPause; once it exceeds
	 * reviewThreshold, onPause asks for an in-app review.
	 */
	public int useCount = 0;
	public int reviewThreshold = 20;
	
	public boolean isLandscape;//landscape

	/**
	 * Filled by store and read by recall; an empty storedResult means nothing has been stored.
	 * Neither is written to preferences, so both start empty again whenever the activity is
	 * recreated.
	 */
	public String storedExpression = "";
	public String storedResult = "";
	
	/**
	 * Checked by showGraphStat; when false, graphing shows a toast and returns instead.
	 */
	public boolean isLicensed = true;
	public boolean autoSwipe = true;
	/**
	 * Copied into MathUtil.degreeMode on load and in updateAngleModeButton, so evaluation uses the
	 * same angle mode that the button shows.
	 */
	public boolean isDegreeMode;
	/**
	 * Used only in landscape when columnsEqual is false, as the fixed pixel width of the clear
	 * panel.
	 */
	public int clearPanelWidth;//the width of input_and_clear_button layout
	public int inputWindowHeight;//the height of input window;
	public int resultWindowHeight;//the height of result window 
	public int savedInputWindowHeight;//saved height of input window
	/**
	 * Menu item ids stored in preferences; onPrepareOptionsMenu checks the matching item.
	 * checkedKeypadColorId also decides whether the flat key styles use their _default drawable
	 * variants.
	 */
	public int checkedInputWindowColorId;//checked menu item of InputWindow background color
	public int checkedKeypadColorId;//checked of menu item of header and keypad background color
	
	
	public float densityDpi;
	public int inputWindowColor;//inputWindow color
	public int defaultInputWindowColor;//default inputWindow color
	public int keypadColor;//keypad and header color
	public int defaultKeypadColor;//default keypad color
	
	/**
	 * Key style switches; the four combinations of these two flags choose the drawable set in
	 * every apply...Backgrounds method.
	 */
	public boolean useGradient = false;
	public boolean useRoundCorners = false;
	
	/**
	 * Index of the last checked panel that calculateParallelImpedance took into the sum.
	 */
	public int sigmaLastIndex = 0;//for sigma
	
	/**
	 * Sum built by calculateParallelImpedance in the form 1/(a)+1/(b), with the trailing plus
	 * removed once the loop ends.
	 */
	public StringBuilder sigmaExpression;//for sigma
	public ResizableRowList panels;//input panels
	public SwipeScrollView scrollView;
	public ArrayList<String> hiddenExpressions;

	/**
	 * Compared by exact value in applyKeyBackgrounds to recolor the sigma key text, so the green
	 * keypad preset must keep assigning this same field.
	 */
	public int darkGreen = Color.rgb(0, 155, 0);//dark green 
    
	
	/**
	 * Repeats the field initializers, so the defaults hold whichever runs last; hiddenExpressions
	 * is created only here.
	 */
	public Calculator()
	{
		isAmazonBuild = false;
	
		useCount = 0;
		
		reviewThreshold = 20;
		
		storedExpression= "";
		
		storedResult= "";
		
		isLicensed = true;
		
		autoSwipe = true;
		
		useGradient = false;
		useRoundCorners = false;
		
		sigmaLastIndex = 0;
		hiddenExpressions = new ArrayList<>();
		
		darkGreen = Color.rgb(0, 155, 0);//dark green 
	}
	
	/**
	 * slides the functions pad in and the number pad out
	 */
	public static void showFunctions(Calculator calculator)
	{
		// The slide distance is the pager's current width. The two panes get opposite signed
		// offsets and both animations last 500 ms.
		int width = calculator.findViewById(R.id.vpPager).getWidth();
		LinearLayout pNumPad = calculator.findViewById(R.id.pNumPad);
		LinearLayout pFunctions = calculator.findViewById(R.id.pFunctions);
		pNumPad.setVisibility(View.GONE);
		pFunctions.setVisibility(View.VISIBLE);
		pFunctions.startAnimation(SwipeScrollView.slideInAnimation(-width, 500));
		pNumPad.startAnimation(SwipeScrollView.slideOutAnimation(width, 500));
		// With Auto swipe on, the next function key brings the number pad back.
		isFullView = calculator.autoSwipe;
	}
	
	/**
	 * slides the number pad in and the functions pad out
	 */
	public static void showNumPad(Calculator calculator)
	{
		int width = calculator.findViewById(R.id.vpPager).getWidth();
		LinearLayout pNumPad = calculator.findViewById(R.id.pNumPad);
		LinearLayout pFunctions = calculator.findViewById(R.id.pFunctions);
		pFunctions.setVisibility(View.GONE);
		pNumPad.setVisibility(View.VISIBLE);
		pFunctions.startAnimation(SwipeScrollView.slideOutAnimation(-width, 500));
		pNumPad.startAnimation(SwipeScrollView.slideInAnimation(width, 500));
		// The number pad is never in the auto-swipe state, so isFullView is cleared whatever
		// autoSwipe holds.
		isFullView = false;
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.sci_calc);
		((AppCompatTextView) findViewById(R.id.tvCalculatedValues)).setMovementMethod(new ScrollingMovementMethod());
		
		Resources resources = getResources();
		appName = resources.getString(R.string.app_name);
		resources.getString(R.string.app_title);
		getString(R.string.app_subtitle);
		
		Toolbar toolbar = findViewById(R.id.tbToolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.mipmap.ic_launcher_round);
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float density = displayMetrics.density;
		screenDensity = density;
		// Derived as 160 times the density scale, for example a scale of 2.0 gives 320.
		densityDpi = 160.0F * density;
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Height in dp, for example 1600 px at density 2.0 gives 800 dp; under 500 dp the portrait
		// layout gives the pager a larger weight.
		screenHeightDp = screenHeight / density;
		isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		defaultExprTextColor = ContextCompat.getColor(getApplicationContext(), R.color.et_expr_text_color);
		defaultResultTextColor = ContextCompat.getColor(getApplicationContext(), R.color.tv_result_text_color);
		defaultStoTextColor = ContextCompat.getColor(getApplicationContext(), R.color.bt_sto_text_color);
		
		// The scroll view is created before the panels and receives panels.rootLayout further
		// down.
		scrollView = new SwipeScrollView(this, this);
		((LinearLayout) findViewById(R.id.pInputWindow)).addView(scrollView);
		
		// All settings share the private "setting" file; each key read here is written back under
		// the same name in onPause.
		SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		checkedInputWindowColorId = settings.getInt("id_checkedInputWindowColor", R.id.mnDefault_inputWindowColor);
		checkedKeypadColorId = settings.getInt("id_checkedKeypadColor", R.id.mnDefault_keypad);
		useGradient = settings.getBoolean("useGradientColors", false);
		useRoundCorners = settings.getBoolean("useRoundCorners", false);
		notation = settings.getInt("notation", 0);
		decimalPlaces = settings.getInt("decimalPlaces", 4);
		// Counted per onCreate, so a configuration change that recreates the activity also counts
		// as a use.
		useCount = settings.getInt("useCount", 0) + 1;
		// Number of panels to rebuild; 2 when nothing has been saved.
		int panelCount = settings.getInt("inputArrayList_size", 2);
		// The chained assignment keeps MathUtil.degreeMode and the field equal from the start.
		MathUtil.degreeMode = isDegreeMode = settings.getBoolean("isDegMod", false);
		
		PanelManager.vibrateEnabled = settings.getBoolean("isVibrateOn", false);
		useJForI = settings.getBoolean("isJforI", false);
		angleForCis = settings.getBoolean("isAngleForCis", true);
		((AppCompatButton) findViewById(R.id.btI)).setText(useJForI ? "j" : "i");
		((AppCompatButton) findViewById(R.id.btCis)).setText(angleForCis ? "\u2220" : getString(R.string.cis));
		autoSwipe = settings.getBoolean("autoSwipe", true);
		
		panels = new ResizableRowList(this, panelCount);
		// Panels are restored by index: each key carries the panel number as a suffix, so panel 1
		// reads "ans1", "exprAns1", "resultAns1", "inputExpr1" and "cbExprIsChecked1".
		for(int j = 0; j < panelCount; j++)
		{
			panels.get(j).ansValue = settings.getString("ans" + j, "");
			panels.get(j).ansExpression = settings.getString("exprAns" + j, "");
			panels.get(j).rawResult = settings.getString("resultAns" + j, "");
			panels.get(j).expressionField.setText(settings.getString("inputExpr" + j, ""));
			panels.get(j).checkBox.setChecked(settings.getBoolean("cbExprIsChecked" + j, false));
		}
		
		// Set before updateRowFocus runs, in the same order the soft keyboard menu toggle uses:
		// flag first, then updateRowFocus.
		ResizableRowList.softInputEnabled = settings.getBoolean("isSoftKeyBoardActivated", false);
		// Row focus is updated before rootLayout is added to the scroll view, so the rows are
		// configured when first attached.
		panels.updateRowFocus();
		scrollView.addView(panels.rootLayout);
		
		// Restores the focused panel; the saved index is passed straight to panels.get, so it has
		// to be below panelCount.
		int selectedIndex = settings.getInt("selectedIndex", 0);
		ResizableRowList.focusedIndex = selectedIndex;
		(activeInput = panels.get(selectedIndex).expressionField).requestFocus();
		// Recomputes the focused panel's expression type from its restored text.
		panels.get(selectedIndex).setExpressionType(panels.get(selectedIndex).getExpr());
		
		// The default color is computed and stored in defaultInputWindowColor as part of the
		// argument, so the Default menu item can use it even when a saved color wins here.
		inputWindowColor = settings.getInt("color_inputView",
				defaultInputWindowColor = ContextCompat.getColor(getApplicationContext(), R.color.background_color_input_window));
		LinearLayout pInputWindow = findViewById(R.id.pInputWindow);
		pInputWindow.setBackgroundColor(inputWindowColor);
		
		// Same pattern as the input window color: defaultKeypadColor is always filled, whether or
		// not a saved keypad color exists.
		keypadColor = settings.getInt("color_keypad",
				defaultKeypadColor = ContextCompat.getColor(getApplicationContext(), R.color.background_color_keypad));
		applyPanelBackground();
		// Toolbar uses the keypad color scaled by 0.8, a slightly darker shade; applyKeypadColor
		// repeats this whenever the color changes.
		findViewById(R.id.tbToolbar).setBackgroundColor(scaleColor(keypadColor, 0.8F));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			applyStatusBarColor();
		}
		
		// inputWindowHeight takes getHeight() here, before the first layout pass, when views
		// report 0; that value is only the fallback used when no height was saved.
		savedInputWindowHeight = settings.getInt("height_inputWindow", inputWindowHeight = pInputWindow.getHeight());
		// 0 when unsaved; in portrait with inputPaneExpanded false it becomes the fixed pager
		// height.
		resultWindowHeight = settings.getInt("height_pager_calculatedValues", 0);
		clearPanelWidth = settings.getInt("width_inputWindow_clear", 0);
		PanelManager.textColor = settings.getInt("etExprColor", defaultExprTextColor);
		PanelManager.resultTextColor = settings.getInt("tvResultColor", defaultResultTextColor);
		PanelManager.accentColor = settings.getInt("btStoColor", defaultStoTextColor);
		// Applies the loaded text and result colors to every panel created above.
		applyInputColors();
		
		// The keys keep their stored names: "isReset_port" holds inputPaneExpanded and
		// "isReset_land" holds columnsEqual.
		ResizableRowList.inputPaneExpanded = settings.getBoolean("isReset_port", true);
		ResizableRowList.columnsEqual = settings.getBoolean("isReset_land", true);
		SwipeScrollView.swipeEnabled = settings.getBoolean("isFullScreenScrolling", false);
		SwipeScrollView.resultsHidden = settings.getBoolean("isFullScreen", false);
		
		// Key drawables are applied only after the style flags and checkedKeypadColorId are
		// loaded, because each method reads them.
		updateAngleModeButton();
		applyControlKeyBackgrounds();
		applyFunctionKeyBackgrounds();
		applyKeyBackgrounds();
		
		LinearLayout pInputWindow2 = findViewById(R.id.pInputWindow);
		LinearLayout pInputWindow_clear = findViewById(R.id.pInputWindow_clear);
		LinearLayout pager_tvCalculatedValues = findViewById(R.id.pager_tvCalculatedValues);
		
		if(isLandscape)
		{
			LinearLayout.LayoutParams params;
			// Equal mode gives 0.55 of the width to the clear panel and 0.45 to the results pager;
			// otherwise the clear panel keeps its saved pixel width and the pager fills the rest
			// with weight 1.
			if(ResizableRowList.columnsEqual)
			{
				// A size of 0 combined with a weight lets the weight decide that dimension.
				pInputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.55F));
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.45F);
			}
			else
			{
				pInputWindow_clear.setLayoutParams(new LinearLayout.LayoutParams(clearPanelWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			}
			pager_tvCalculatedValues.setLayoutParams(params);
		}
		else
		{
			LinearLayout.LayoutParams params;
			if(ResizableRowList.inputPaneExpanded)
			{
				// smaller screens give the keypad a larger share
				float weight = (screenHeightDp < 500.0F ? 70 : 60) / 100.0F;
				// The input window takes the remainder: at 400 dp the pager gets 0.7 and the input
				// window 0.3, at 800 dp they get 0.6 and 0.4.
				pInputWindow2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F - weight));
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
			}
			else
			{
				// The input window takes all free space and the pager a fixed height of
				// resultWindowHeight pixels, which is 0 when never saved.
				pInputWindow2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resultWindowHeight, 0.0F);
			}
			pager_tvCalculatedValues.setLayoutParams(params);
			// In portrait swipe mode the results start visible, whatever resultsHidden was saved
			// as.
			if(SwipeScrollView.swipeEnabled)
			{
				SwipeScrollView.resultsHidden = false;
			}
		}
		
		// Single keys get one listener each; the constructor receives this activity so each
		// listener can call back into it.
		findViewById(R.id.btMoreFunctions).setOnClickListener(new StaticActionClickListener(this));
		findViewById(R.id.btGoToNumPad).setOnClickListener(new CalcActionClickListener(this));
		findViewById(R.id.tgRadDeg).setOnClickListener(new ToggleModeClick(this));
		findViewById(R.id.btSTO).setOnClickListener(new StoreClickListener(this));
		findViewById(R.id.btRCL).setOnClickListener(new RecallClick(this));
		findViewById(R.id.btArrowRightX).setOnClickListener(new DeleteRightClick(this));
		findViewById(R.id.btArrowRight).setOnClickListener(new MoveRightClick(this));
		findViewById(R.id.btClear).setOnClickListener(new ClearClick(this));
		findViewById(R.id.btArrowLeft).setOnClickListener(new MoveLeftClickListener(this));
		findViewById(R.id.btArrowLeftX).setOnClickListener(new DeleteClickListener(this));
		findViewById(R.id.btInsertImpdInv).setOnClickListener(new ResultToNextClick(this));
		findViewById(R.id.btInsertImpd).setOnClickListener(new ReciprocalClick(this));
		
		// Each child of a function row gets its own listener instance; rows are wired by position,
		// so a key added to a row takes that row's behavior.
		LinearLayout pFns_1 = findViewById(R.id.pFns_1);
		for(int j = 0; j < pFns_1.getChildCount(); j++)
		{
			pFns_1.getChildAt(j).setOnClickListener(new InsertFunctionClick(this));
		}
		LinearLayout pFns_2 = findViewById(R.id.pFns_2);
		for(int j = 0; j < pFns_2.getChildCount(); j++)
		{
			pFns_2.getChildAt(j).setOnClickListener(new InsertOperatorClick(this));
		}
		LinearLayout pFns_3 = findViewById(R.id.pFns_3);
		for(int j = 0; j < pFns_3.getChildCount(); j++)
		{
			pFns_3.getChildAt(j).setOnClickListener(new InsertConstantClick(this));
		}
		LinearLayout pFns_4 = findViewById(R.id.pFns_4);
		for(int j = 0; j < pFns_4.getChildCount(); j++)
		{
			pFns_4.getChildAt(j).setOnClickListener(new InsertBracketClick(this));
		}
		LinearLayout pFns_5 = findViewById(R.id.pFns_5);
		for(int j = 0; j < pFns_5.getChildCount(); j++)
		{
			pFns_5.getChildAt(j).setOnClickListener(new InsertDigitClick(this));
		}
		
		findViewById(R.id.btX).setOnClickListener(new InsertAcClick(this));
		findViewById(R.id.btX2).setOnClickListener(new InsertAcClickListener(this));
		findViewById(R.id.btBlankSpace).setOnClickListener(new SpaceClickListener(this));
		findViewById(R.id.btBlankSpace2).setOnClickListener(new SpaceClickListener2(this));
		
		// The numeric rows follow the same per-row pattern, one listener class per row.
		LinearLayout pRow1 = findViewById(R.id.pRow1);
		for(int j = 0; j < pRow1.getChildCount(); j++)
		{
			pRow1.getChildAt(j).setOnClickListener(new AcClickListener2(this));
		}
		LinearLayout pRow2 = findViewById(R.id.pRow2);
		for(int j = 0; j < pRow2.getChildCount(); j++)
		{
			pRow2.getChildAt(j).setOnClickListener(new AcClickListener22(this));
		}
		LinearLayout pRow3 = findViewById(R.id.pRow3);
		for(int j = 0; j < pRow3.getChildCount(); j++)
		{
			pRow3.getChildAt(j).setOnClickListener(new AcClickListener3(this));
		}
		LinearLayout pRow4 = findViewById(R.id.pRow4);
		for(int j = 0; j < pRow4.getChildCount(); j++)
		{
			pRow4.getChildAt(j).setOnClickListener(new AcClickListener4(this));
		}
		LinearLayout pRowLog = findViewById(R.id.pRowLog);
		for(int j = 0; j < pRowLog.getChildCount(); j++)
		{
			pRowLog.getChildAt(j).setOnClickListener(new LeftParenClick(this));
		}
		LinearLayout pRowSigma = findViewById(R.id.pRowSigma);
		for(int j = 0; j < pRowSigma.getChildCount(); j++)
		{
			pRowSigma.getChildAt(j).setOnClickListener(new AcClickListener5(this));
		}
		
		// btSigma, btCis, btRCL, btClear, btArrowLeft and btArrowRight get both a click and a
		// long-click listener in this method.
		findViewById(R.id.btSigma).setOnClickListener(new GraphStatClickListener(this));
		findViewById(R.id.btConvt).setOnClickListener(new QuantitiesClickListener(this));
		findViewById(R.id.btConst).setOnClickListener(new ConstantsClickListener(this));
		findViewById(R.id.btExp).setOnClickListener(new AcClickListener(this));
		findViewById(R.id.btLn).setOnClickListener(new LpClickListener(this));
		findViewById(R.id.btAbs).setOnClickListener(new LpClickListener2(this));
		findViewById(R.id.btCis).setOnClickListener(new ClickInsertListener(this));
		findViewById(R.id.btRe).setOnClickListener(new InsertClickListener(this));
		findViewById(R.id.btIm).setOnClickListener(new ParenInsertClickListener(this));
		
		// Long-press actions; a key without a line here has no long-click listener set by this
		// method.
		findViewById(R.id.btFloor).setOnLongClickListener(new CeilLongClickListener(this));
		findViewById(R.id.btSigma).setOnLongClickListener(new ExtraLongClickListener(this));
		findViewById(R.id.btPt).setOnLongClickListener(new InsertAcLongClickListener(this));
		findViewById(R.id.bt0).setOnLongClickListener(new AcLongClickListener(this));
		findViewById(R.id.bt2).setOnLongClickListener(new AcLongClickListener22(this));
		findViewById(R.id.bt3).setOnLongClickListener(new AcLongClickListener3(this));
		findViewById(R.id.bt4).setOnLongClickListener(new AcLongClickListener4(this));
		findViewById(R.id.bt5).setOnLongClickListener(new AcLongClickListener5(this));
		findViewById(R.id.bt6).setOnLongClickListener(new AcLongClickListener6(this));
		findViewById(R.id.bt7).setOnLongClickListener(new AcLongClickListener7(this));
		findViewById(R.id.bt8).setOnLongClickListener(new AcLongClickListener8(this));
		findViewById(R.id.bt9).setOnLongClickListener(new AcLongClickListener9(this));
		findViewById(R.id.btMult).setOnLongClickListener(new VariableLongClickListener(this));
		findViewById(R.id.btPi).setOnLongClickListener(new LpLongClickListener(this));
		findViewById(R.id.bt1).setOnLongClickListener(new AcLongClickListener2(this));
		findViewById(R.id.btE).setOnLongClickListener(new EditLongClickListener(this));
		findViewById(R.id.btLP).setOnLongClickListener(new SelectLongClickListener(this));
		findViewById(R.id.btRP).setOnLongClickListener(new CaretToEndLongClickListener(this));
		findViewById(R.id.btI).setOnLongClickListener(new EvaluateLongClick(this));
		findViewById(R.id.btCis).setOnLongClickListener(new ShowEvaluateLongClick(this));
		findViewById(R.id.btFactorial).setOnLongClickListener(new CombinationLongClick(this));
		findViewById(R.id.btRCL).setOnLongClickListener(new PasteStoredLongClick(this));
		findViewById(R.id.btClear).setOnLongClickListener(new MemoryToggleLongClick(this));
		findViewById(R.id.btArrowLeft).setOnLongClickListener(new SelectStartLongClick(this));
		findViewById(R.id.btArrowRight).setOnLongClickListener(new SelectEndLongClick(this));
	}
	
	/**
	 * inflates the options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.menu_sci_calc, menu);
		// AppCompat menus implement SupportMenu, which offers group dividers on all versions; a
		// platform menu gets them only from API 28.
		if(menu instanceof SupportMenu)
		{
			((SupportMenu)menu).setGroupDividerEnabled(true);
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			menu.setGroupDividerEnabled(true);
		}
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		
		// Hidden every time the menu is prepared.
		menu.findItem(R.id.upgrade).setVisible(false);
		
		// An id that no longer names an item makes findItem return null; the exception from
		// setChecked is caught and the default item is checked instead.
		try
		{
			menu.findItem(checkedInputWindowColorId).setChecked(true);
		}
		catch(Exception e)
		{
			menu.findItem(R.id.mnDefault_inputWindowColor).setChecked(true);
		}
		
		try
		{
			menu.findItem(checkedKeypadColorId).setChecked(true);
		}
		catch(Exception e)
		{
			menu.findItem(R.id.mnDefault_keypad).setChecked(true);
		}
		
		// Check marks are taken from the live state each time the menu is prepared.
		menu.findItem(R.id.mnVib).setChecked(PanelManager.vibrateEnabled);
		menu.findItem(R.id.mnIj).setChecked(useJForI);
		menu.findItem(R.id.mnCis).setChecked(angleForCis);
		menu.findItem(R.id.mnGradient).setChecked(useGradient);
		menu.findItem(R.id.mnRoundCorner).setChecked(useRoundCorners);
		menu.findItem(R.id.mnAutoSwipe).setChecked(autoSwipe);
		menu.findItem(R.id.mnFullScreenScrolling).setChecked(SwipeScrollView.swipeEnabled);
		menu.findItem(R.id.mnActivateSoftKeyBoard).setChecked(ResizableRowList.softInputEnabled);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		String url;
		 switch(id)
		 {
		 case R.id.mnConstants://constants
			 showUnitQuantities();
			 return true;
			 
		 // Skipped when the focused result shows a derivative ("f'(x) ="); otherwise
		 // NumberFormatUI starts with request code 2, handled in onActivityResult.
		 case R.id.mnFSE://number format
			 activeInput = getFocusedInput();
			 // Sets resultView from the focused panel so the catch block below can show the error
			 // there.
			 resultView = ((InputPanel) activeInput.getParent().getParent()).resultView;
			 boolean isDerivative = resultView.getText().toString().contains("f'(x) =");
			 if (!isDerivative)
			 {
				 Intent intentDecimalPlaces = new Intent(Calculator.this, NumberFormatUI.class);
				 try
				 {
					 startActivityForResult(intentDecimalPlaces, 2);
				 }catch (ActivityNotFoundException e)
				 {
					 this.showLongToast(
							 e.getMessage()
							 	+ " Crash was prevented. Please report to developer how it happened so that it could be fixed");
					 resultView.setText(e.getMessage());
				 }
			 }
			 return true;
			 
		 case R.id.upgrade:
			 // setPackage restricts the VIEW intent to the store app's package.
			 Intent intent0 = new Intent("android.intent.action.VIEW");
			 intent0.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syrotec.calculator.scientificrpro"));
			 intent0.setPackage("com.android.vending");
			 startActivity(intent0);
			 return true;
	 
		 case R.id.rate:
		 
			 // Chooses the listing URL by isAmazonBuild; both URLs are then sent to the same
			 // package.
			 boolean b1 = isAmazonBuild;
			 if (b1)
			 {
				 url = "amzn://apps/android?p=com.gcalcd.calculator.scientific";
			 }else
			 {
				 url = "https://play.google.com/store/apps/details?id=com.syrotec.calculator.scientificrpro";
			 }
		 
			 Intent intent0x = new Intent("android.intent.action.VIEW");
			 intent0x.setData(Uri.parse(url));
			 intent0x.setPackage("com.android.vending");
			 startActivity(intent0x);
			 return false;
	 
		 case R.id.instruction:
			 Intent instructionIntent = new Intent(Calculator.this, CalcInstruction.class);
		 
			 try
			 {
				 startActivity(instructionIntent);
			 }catch (ActivityNotFoundException e)
			 {
				 this.showLongToast(
						e.getMessage()
					 		+ " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
			 }
		 	return true;
	 
		 case R.id.long_presses:// go to CalcLongPresses to inform users about the long presses
			 Intent longPressesIntent = new Intent(Calculator.this, CalcLongPresses.class);
		 
			 try
			 {
				 startActivity(longPressesIntent);
			 }catch (ActivityNotFoundException e)
			 {
				 this.showLongToast(
						e.getMessage()
			 				+ " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
			 }
			 return true;
	 
		 // Checkable items do not toggle themselves, so each toggle case flips the check mark and
		 // reads it back as the new value.
		 case R.id.mnActivateSoftKeyBoard:
			 item.setChecked(!item.isChecked());
			 ResizableRowList.softInputEnabled = item.isChecked();
	   		 panels.updateRowFocus();
			 return true;
		
		 case R.id.mnAutoSwipe:
			 item.setChecked((!item.isChecked()));
			 autoSwipe = item.isChecked();
			 return false;
		 // The button label changes at once; useJForI is static and is saved in onPause.
		 case R.id.mnIj://check key defination
			 item.setChecked((!item.isChecked()));
			 if(item.isChecked())
			 {
	     		((AppCompatButton) Calculator.this.findViewById(R.id.btI)).setText("j");
	     		useJForI=true;
	   		 }
	     	 else
	     	 {
	     		((AppCompatButton) Calculator.this.findViewById(R.id.btI)).setText("i");
	     		useJForI=false;
	     	 }
			 return false;
		 case R.id.mnCis://check key defination
			 item.setChecked((!item.isChecked()));
			 if(item.isChecked())
			 {
	     		((AppCompatButton) Calculator.this.findViewById(R.id.btCis)).setText("\u2220");
	     		angleForCis=true;
	   		 }
	     	 else
	     	 {
	     		((AppCompatButton) Calculator.this.findViewById(R.id.btCis)).setText(R.string.cis);
	     		angleForCis=false;
	     	 }
			 return true;
	 
		 // Keypad color cases share one pattern: record the item id, set keypadColor, let
		 // applyKeypadColor repaint toolbar, panels and keys, then update the status bar on API 21
		 // and later.
		 case R.id.mnDefault_keypad:// background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = defaultKeypadColor;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
		 // Input window color cases also set the four PanelManager colors to contrast with the new
		 // background before applyInputColors repaints every panel.
		 case R.id.mnDefault_inputWindowColor:// input window background color
			 item.setChecked(true);
			 checkedInputWindowColorId = id;
			 inputWindowColor = defaultInputWindowColor;
			 findViewById(R.id.pInputWindow).setBackgroundColor(inputWindowColor);
			 {
				 PanelManager.hintColor = PanelManager.colorHintShade;
				 PanelManager.textColor = PanelManager.colorInk;
				 PanelManager.resultTextColor = PanelManager.colorDark;
				 PanelManager.accentColor = PanelManager.colorLightGray;
				   
				 Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
	         } 
			 applyInputColors();
			 return true;
	 
		 case R.id.mnBlack_keypad:// background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.BLACK;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
		 case R.id.mnBlack:// input window background color
			 item.setChecked(true);
			 checkedInputWindowColorId = id;
			 // A dark gray background is paired with white expression text and the highlight hint
			 // color.
			 inputWindowColor = Color.rgb(66, 66, 66);
			 findViewById(R.id.pInputWindow).setBackgroundColor(inputWindowColor);
			 {
				 PanelManager.hintColor = PanelManager.colorHighlight;
				 PanelManager.textColor = PanelManager.colorWhite;
				 PanelManager.resultTextColor = PanelManager.colorBackdrop;
				 PanelManager.accentColor = PanelManager.colorDarkGray;
				   
				 Resources.getSystem().getIdentifier("btn_check_holo_dark", "drawable", "android");
	         }   
	   
			 applyInputColors();
			 return true;
	   
		 case R.id.mnBlue_keypad:// background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.BLUE;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
		 case R.id.mnBlueish:// input window background color
			 item.setChecked(true);
			 checkedInputWindowColorId = id;
			 inputWindowColor = Color.rgb(156, 201, 255);
			 findViewById(R.id.pInputWindow).setBackgroundColor(inputWindowColor);
			 {
				 PanelManager.hintColor = PanelManager.colorHintShade;
				 PanelManager.textColor = PanelManager.colorInk;
				 PanelManager.resultTextColor = PanelManager.colorBackdrop;
				 PanelManager.accentColor = PanelManager.colorLightGray;
				   
				 Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
	         }  
			 applyInputColors();
			 return true;
	 
		 case R.id.mnGray_keypad:// background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.GRAY;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
	 
		 case R.id.mnGreenish://inputWindow background color
			 item.setChecked(true);
			 checkedInputWindowColorId = id;
			 inputWindowColor = Color.rgb(204, 255, 204);
			 findViewById(R.id.pInputWindow).setBackgroundColor(inputWindowColor);
			 {
				 PanelManager.hintColor = PanelManager.colorHintShade;
				 PanelManager.textColor = PanelManager.colorInk;
				 PanelManager.resultTextColor = PanelManager.colorDark;
				 PanelManager.accentColor = PanelManager.colorLightGray;
				   
				 Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
	         }  
			 applyInputColors();
			 return true;
	 
		 case R.id.mnGreen_keypad: // background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 // Uses darkGreen so applyKeyBackgrounds can recognize this preset and turn the sigma
			 // key text blue.
			 keypadColor = darkGreen;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
	 
		 case R.id.mnDarkGray_keypad:// background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.DKGRAY;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
	 
		 case R.id.mnPink_keypad:// background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.rgb(254,127,156);
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
	 
		 case R.id.mnViolet_keypad: // background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.MAGENTA;
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
	 
		 case R.id.mBlue2_keypad: // background color of header
			 item.setChecked(true);
			 checkedKeypadColorId = id;
			 keypadColor = Color.rgb(80,80,231);
			 applyKeypadColor();
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			 {
				 applyStatusBarColor();
			 }
			 return true;
		 // Gradient and round corner toggles rebuild every key drawable through applyKeyStyles.
		 case R.id.mnGradient:
			 item.setChecked(!item.isChecked());
			 useGradient = item.isChecked();
			 applyKeyStyles();
			 return true;
			 
		 case R.id.mnRoundCorner:
			 item.setChecked(!item.isChecked());
			 useRoundCorners = item.isChecked();
			 applyKeyStyles();
			 return true;
	 
		 case R.id.mnVib:
			 item.setChecked(!item.isChecked());
			 PanelManager.vibrateEnabled = item.isChecked();
			 return false;
		 case R.id.mnFullScreenScrolling:
			 item.setChecked(!item.isChecked());
			 SwipeScrollView.swipeEnabled = item.isChecked();
			 if(SwipeScrollView.swipeEnabled)
				{
					//enable swiping
					SwipeScrollView.resultsHidden = false;
					scrollView.hideResults();
				}
				else
				{
					//fix swiping
					scrollView.showResults();
				}
			 return true;
	 
		 case R.id.mnAbout:
			 
			 Intent intentAbout = new Intent(Calculator.this, CalcAbout.class);
			 try
			 {
	 			startActivity(intentAbout);
	 		}
	 		catch (ActivityNotFoundException e)
	 		{
	 			this.showShortToast(
	 					e.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
	 		}
			 return true;
		 default:
			 // Any item not handled above goes to the superclass.
			 return super.onOptionsItemSelected(item);
		 }
	}
	
	/**
	 * Receives the results of the conversion, number format and L(0) activities
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result delivered without an Intent is ignored, whatever the request code.
		if(data == null)
		{
			return;
		}
		String conversionValue;
		Bundle extras = null;
		switch(requestCode)
		{
		// Request code 1 comes from the unit and constants lists; without extras the value 1.0 is
		// inserted.
		case 1:
			extras = data.getExtras();
			if(extras == null)
			{
				conversionValue = "1.0";
			}
			else
			{
				conversionValue = extras.getString("convertionValue");
			}
			
			// The value is localized and then wrapped in parentheses so it acts as one operand
			// next to existing text, for example "2*" followed by "(1.5)".
			conversionValue = MathUtil.localizeDecimal(conversionValue);
			
			activeInput = getFocusedInput();
			((InputPanel) activeInput.getParent().getParent()).insertText("(" + conversionValue + ")");
			
			break;
		// Request code 2 is the number format screen; the statics change first, then evaluate
		// redraws the focused result in the new format. Without extras nothing changes.
		case 2:
			extras = data.getExtras();
			if(extras != null)
			{
				notation = extras.getInt("notation", 0);
				decimalPlaces = extras.getInt("decimalPlaces", 4);
				activeInput = getFocusedInput();
				((InputPanel) activeInput.getParent().getParent()).evaluate();///update the expressionField notation
			}
			
			break;
		// Request code 3 adds a panel after the focused one, then sets the text of the panel at
		// focusedIndex to lxValue, which stays null when no extras came.
		case 3:
			extras = data.getExtras();
			String lxValue = null;
			if(extras != null)
			{
				lxValue = extras.getString("lxValue");
			}
			
			panels.get(ResizableRowList.focusedIndex).addPanelAfter();
			panels.get(ResizableRowList.focusedIndex).expressionField.setText(lxValue);
			
			///update the L(0)=
			CharSequence result = panels.get(ResizableRowList.focusedIndex).resultView.getText();
			// Keeps the text after the first "=", so "y = 5" becomes " 5" and is shown after the
			// colored "L(0) = " label; without "=" indexOf gives -1 and the whole text is kept.
			int equalsIndex = result.toString().indexOf("=");
			result = result.toString().subSequence(equalsIndex + 1, result.length());
			StringBuilder html = new StringBuilder();
			html.append("<html>");
			html.append("<font color=#6600ff>");
			html.append("L(0) = ");
			html.append("</font>");
			html.append(result);
			panels.get(ResizableRowList.focusedIndex).resultView.setText(toHtml("" + html));
			
			break;
		}
	}
	
	/**
	 * Repaints everything tied to keypadColor except the status bar, which the menu cases update
	 * separately on API 21 and later.
	 */
	public final void applyKeypadColor()
	{
		findViewById(R.id.tbToolbar).setBackgroundColor(scaleColor(keypadColor, 0.8F));
		
		applyPanelBackground();
		applyKeyStyles();
		
	}
	
	public final void applyPanelBackground()
	{
		
		// The clear panel and the results pager share the keypad color.
		findViewById(R.id.pClear_pInsertImpd).setBackgroundColor(keypadColor);
		findViewById(R.id.pager_tvCalculatedValues).setBackgroundColor(keypadColor);
		
	}
	
	public final void applyFunctionKeyBackgrounds()
	{
		// One drawable serves all five function rows; only the flat styles have _default variants,
		// used while the default keypad item is checked.
		int bgResFns = 0;
		if((useGradient) && (useRoundCorners))
		{
			bgResFns = R.drawable.function_key_gradient_round_corner;
		}
		else if(useGradient)
		{
			bgResFns = R.drawable.function_key_gradient_no_round_corner;
		}
		else if(useRoundCorners)
		{
			bgResFns = checkedKeypadColorId == R.id.mnDefault_keypad ? R.drawable.no_gradient_round_corner_default :
			  R.drawable.no_gradient_round_corner;
		}
		else
		{
			bgResFns = checkedKeypadColorId == R.id.mnDefault_keypad ? R.drawable.no_gradient_no_round_corner_default : 
			R.drawable.no_gradient_no_round_corner;
		}
		
		LinearLayout pFns_1 = findViewById(R.id.pFns_1);
		
		for(int j = 0; j < pFns_1.getChildCount(); j++)
		{
			pFns_1.getChildAt(j).setBackgroundResource(bgResFns);
		}
		
		LinearLayout pFns_2 = findViewById(R.id.pFns_2);
		
		for(int j = 0; j < pFns_2.getChildCount(); j++)
		{
			pFns_2.getChildAt(j).setBackgroundResource(bgResFns);
		}
		
		LinearLayout pFns_3 = findViewById(R.id.pFns_3);
		
		for(int j = 0; j < pFns_3.getChildCount(); j++)
		{
			pFns_3.getChildAt(j).setBackgroundResource(bgResFns);
		}
		
		LinearLayout pFns_4 = findViewById(R.id.pFns_4);
		
		for(int j = 0; j < pFns_4.getChildCount(); j++)
		{
			pFns_4.getChildAt(j).setBackgroundResource(bgResFns);
		}
		
		LinearLayout pFns_5 = findViewById(R.id.pFns_5);
		
		for(int j = 0; j < pFns_5.getChildCount(); j++)
		{
			pFns_5.getChildAt(j).setBackgroundResource(bgResFns);
		}
	}
	
	public final void applyKeyBackgrounds()
	{
		((AppCompatButton) findViewById(R.id.btSigma)).setTextColor(ContextCompat.getColor(this, R.color.text_color_sigma_key));
		// The sigma text color is reset first, so leaving the green preset restores the resource
		// color.
		if(keypadColor == darkGreen)
		{
			((AppCompatButton) findViewById(R.id.btSigma)).setTextColor(Color.BLUE);
		}
		
		// bgRes is for the numeric rows and, in flat styles, for every named key; in gradient
		// styles the named keys instead get drawables by role (function, operator, parenthesis,
		// comma, constant, statistics and conversion).
		int bgRes = 0;
		if((useGradient) && (useRoundCorners))
		{
			bgRes = R.drawable.num_key_gradient_round_corner;
		}
		else if(useGradient)
		{
			bgRes = R.drawable.num_key_gradient_no_round_corner;
		}
		else if(useRoundCorners)
		{
			bgRes = checkedKeypadColorId == R.id.mnDefault_keypad ? R.drawable.no_gradient_round_corner_default :
				R.drawable.no_gradient_round_corner;
		}
		else
		{
			bgRes = checkedKeypadColorId == R.id.mnDefault_keypad ? R.drawable.no_gradient_no_round_corner_default :
				R.drawable.no_gradient_no_round_corner;
		}
		
		if((useGradient) && (useRoundCorners))
		{
			findViewById(R.id.btLog).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btSqrt).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			
			findViewById(R.id.btCurt).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btFactorial).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			
			findViewById(R.id.btSigma).setBackgroundResource(R.drawable.stat_key_gradient_round_corner);
			findViewById(R.id.btConvt).setBackgroundResource(R.drawable.conv_key_gradient_round_corner);
			
			findViewById(R.id.btLn).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btConst).setBackgroundResource(R.drawable.const_key_gradient_round_corner);
			
			findViewById(R.id.btLP).setBackgroundResource(R.drawable.paran_left_key_gradient_round_corner);
			findViewById(R.id.btRP).setBackgroundResource(R.drawable.paran_right_key_gradient_round_corner);
			
			findViewById(R.id.btComma).setBackgroundResource(R.drawable.comma_key_gradient_round_corner);
			findViewById(R.id.btSemicol).setBackgroundResource(R.drawable.comma_key_gradient_round_corner);
			
			findViewById(R.id.btExp).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btE).setBackgroundResource(R.drawable.epii_key_gradient_round_corner);
			
			findViewById(R.id.btMinus).setBackgroundResource(R.drawable.operator_key_gradient_round_corner);
			findViewById(R.id.btAbs).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			
			findViewById(R.id.btPi).setBackgroundResource(R.drawable.epii_key_gradient_round_corner);
			findViewById(R.id.btPlus).setBackgroundResource(R.drawable.operator_key_gradient_round_corner);
			
			findViewById(R.id.btCis).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btI).setBackgroundResource(R.drawable.epii_key_gradient_round_corner);
			
			findViewById(R.id.btDivide).setBackgroundResource(R.drawable.operator_key_gradient_round_corner);
			findViewById(R.id.btRe).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			
			findViewById(R.id.btIm).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btPower).setBackgroundResource(R.drawable.operator_key_gradient_round_corner);
			
			findViewById(R.id.btMult).setBackgroundResource(R.drawable.operator_key_gradient_round_corner);
		}
		else if(useGradient)
		{
			findViewById(R.id.btLog).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btSqrt).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			
			findViewById(R.id.btCurt).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btFactorial).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			
			findViewById(R.id.btSigma).setBackgroundResource(R.drawable.stat_key_gradient_no_round_corner);
			findViewById(R.id.btConvt).setBackgroundResource(R.drawable.conv_key_gradient_no_round_corner);

			
			findViewById(R.id.btLn).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btConst).setBackgroundResource(R.drawable.const_key_gradient_no_round_corner);
			
			findViewById(R.id.btLP).setBackgroundResource(R.drawable.paran_left_key_gradient_no_round_corner);
			findViewById(R.id.btRP).setBackgroundResource(R.drawable.paran_right_key_gradient_no_round_corner);
			
			findViewById(R.id.btComma).setBackgroundResource(R.drawable.comma_key_gradient_no_round_corner);
			findViewById(R.id.btSemicol).setBackgroundResource(R.drawable.comma_key_gradient_no_round_corner);
			
			findViewById(R.id.btExp).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btE).setBackgroundResource(R.drawable.epii_key_gradient_no_round_corner);
			
			findViewById(R.id.btMinus).setBackgroundResource(R.drawable.operator_key_gradient_no_round_corner);
			findViewById(R.id.btAbs).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			
			findViewById(R.id.btPi).setBackgroundResource(R.drawable.epii_key_gradient_no_round_corner);
			findViewById(R.id.btPlus).setBackgroundResource(R.drawable.operator_key_gradient_no_round_corner);
			
			findViewById(R.id.btCis).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btI).setBackgroundResource(R.drawable.epii_key_gradient_no_round_corner);
			
			findViewById(R.id.btDivide).setBackgroundResource(R.drawable.operator_key_gradient_no_round_corner);
			findViewById(R.id.btRe).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			
			findViewById(R.id.btIm).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btPower).setBackgroundResource(R.drawable.operator_key_gradient_no_round_corner);
			
			findViewById(R.id.btMult).setBackgroundResource(R.drawable.operator_key_gradient_no_round_corner);
		}
		else if(useRoundCorners)
		{
			{
				findViewById(R.id.btLog).setBackgroundResource(bgRes);
				findViewById(R.id.btSqrt).setBackgroundResource(bgRes);
				
				findViewById(R.id.btCurt).setBackgroundResource(bgRes);
				findViewById(R.id.btFactorial).setBackgroundResource(bgRes);
				
				findViewById(R.id.btSigma).setBackgroundResource(bgRes);
				findViewById(R.id.btConvt).setBackgroundResource(bgRes);
				
				findViewById(R.id.btLn).setBackgroundResource(bgRes);
				findViewById(R.id.btConst).setBackgroundResource(bgRes);
				
				findViewById(R.id.btLP).setBackgroundResource(bgRes);
				findViewById(R.id.btRP).setBackgroundResource(bgRes);
				
				findViewById(R.id.btComma).setBackgroundResource(bgRes);
				findViewById(R.id.btSemicol).setBackgroundResource(bgRes);
				
				findViewById(R.id.btExp).setBackgroundResource(bgRes);
				findViewById(R.id.btE).setBackgroundResource(bgRes);
				
				findViewById(R.id.btMinus).setBackgroundResource(bgRes);
				findViewById(R.id.btAbs).setBackgroundResource(bgRes);
				
				findViewById(R.id.btPi).setBackgroundResource(bgRes);
				findViewById(R.id.btPlus).setBackgroundResource(bgRes);
				
				findViewById(R.id.btCis).setBackgroundResource(bgRes);
				findViewById(R.id.btI).setBackgroundResource(bgRes);
				
				findViewById(R.id.btDivide).setBackgroundResource(bgRes);
				findViewById(R.id.btRe).setBackgroundResource(bgRes);
				
				findViewById(R.id.btIm).setBackgroundResource(bgRes);
				findViewById(R.id.btPower).setBackgroundResource(bgRes);
				
				findViewById(R.id.btMult).setBackgroundResource(bgRes);
			}
		}
		else
		{
			{
				findViewById(R.id.btLog).setBackgroundResource(bgRes);
				findViewById(R.id.btSqrt).setBackgroundResource(bgRes);
				
				findViewById(R.id.btCurt).setBackgroundResource(bgRes);
				findViewById(R.id.btFactorial).setBackgroundResource(bgRes);
				
				findViewById(R.id.btSigma).setBackgroundResource(bgRes);
				findViewById(R.id.btConvt).setBackgroundResource(bgRes);
				
				findViewById(R.id.btLn).setBackgroundResource(bgRes);
				findViewById(R.id.btConst).setBackgroundResource(bgRes);
				
				findViewById(R.id.btLP).setBackgroundResource(bgRes);
				findViewById(R.id.btRP).setBackgroundResource(bgRes);
				
				findViewById(R.id.btComma).setBackgroundResource(bgRes);
				findViewById(R.id.btSemicol).setBackgroundResource(bgRes);
				
				findViewById(R.id.btExp).setBackgroundResource(bgRes);
				findViewById(R.id.btE).setBackgroundResource(bgRes);
				
				findViewById(R.id.btMinus).setBackgroundResource(bgRes);
				findViewById(R.id.btAbs).setBackgroundResource(bgRes);
				
				findViewById(R.id.btPi).setBackgroundResource(bgRes);
				findViewById(R.id.btPlus).setBackgroundResource(bgRes);
				
				findViewById(R.id.btCis).setBackgroundResource(bgRes);
				findViewById(R.id.btI).setBackgroundResource(bgRes);
				
				findViewById(R.id.btDivide).setBackgroundResource(bgRes);
				findViewById(R.id.btRe).setBackgroundResource(bgRes);
				
				findViewById(R.id.btIm).setBackgroundResource(bgRes);
				findViewById(R.id.btPower).setBackgroundResource(bgRes);
				
				findViewById(R.id.btMult).setBackgroundResource(bgRes);
			}
		}
		
		// pExtra, pExtra2 and pRow1 to pRow4 always take bgRes, so in gradient styles they get the
		// num_key drawables.
		LinearLayout pExtra = findViewById(R.id.pExtra);
		
		for(int j = 0; j < pExtra.getChildCount(); j++)
		{
			pExtra.getChildAt(j).setBackgroundResource(bgRes);
		}
		
		LinearLayout pExtra2 = findViewById(R.id.pExtra2);
		
		for(int j = 0; j < pExtra2.getChildCount(); j++)
		{
			pExtra2.getChildAt(j).setBackgroundResource(bgRes);
		}
		
		LinearLayout pRow1 = findViewById(R.id.pRow1);
		
		for(int j = 0; j < pRow1.getChildCount(); j++)
		{
			pRow1.getChildAt(j).setBackgroundResource(bgRes);
		}
		
		
		LinearLayout pRow2 = findViewById(R.id.pRow2);
		
		for(int j = 0; j < pRow2.getChildCount(); j++)
		{
			pRow2.getChildAt(j).setBackgroundResource(bgRes);
		}
		
		LinearLayout pRow3 = findViewById(R.id.pRow3);
		
		for(int j = 0; j < pRow3.getChildCount(); j++)
		{
			pRow3.getChildAt(j).setBackgroundResource(bgRes);
		}
		
		LinearLayout pRow4 = findViewById(R.id.pRow4);
		
		for(int j = 0; j < pRow4.getChildCount(); j++)
		{
			pRow4.getChildAt(j).setBackgroundResource(bgRes);
		}
	}
	
	/**
	 * Set Android Lollipop status bar color
	 */
	public final void applyStatusBarColor()
	{
		// The status bar uses 0.6 of the keypad color, darker than the 0.8 toolbar; for example
		// Color.BLUE (0, 0, 255) becomes (0, 0, 153).
		int statusBarColor = scaleColor(keypadColor, 0.6F);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = this.getWindow();
			try
			{
				// The window only draws the status bar background in the color set next when this
				// flag is present.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				// finally change the color
				window.setStatusBarColor(statusBarColor);
			}
			catch (Exception e)
			{
				// Any exception is reported in a long toast instead of stopping the color change.
				this.showLongToast("(Lollipop and later): Setting status bar background color encountered conflict with your device's manufacture cusom attributes.   " + e.toString() );
			}

		}
	}
	
	public final void applyKeyStyles()
	{
		// Refreshes all three key groups from the current style flags and keypad color.
		applyFunctionKeyBackgrounds();
		applyKeyBackgrounds();
		applyControlKeyBackgrounds();
	}
	
	public final void applyControlKeyBackgrounds()
	{
		// Clear, STO and RCL have their own drawables in every style, including a default
		// background for the flat square style.
		if((useGradient) && (useRoundCorners))
		{
			findViewById(R.id.btClear).setBackgroundResource(R.drawable.clear_key_gradient_round_corner);
			findViewById(R.id.btSTO).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
			findViewById(R.id.btRCL).setBackgroundResource(R.drawable.function_key_gradient_round_corner);
		}
		else if(useGradient)
		{
			findViewById(R.id.btClear).setBackgroundResource(R.drawable.clear_key_gradient_no_round_corner);
			findViewById(R.id.btSTO).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
			findViewById(R.id.btRCL).setBackgroundResource(R.drawable.function_key_gradient_no_round_corner);
		}
		else if(useRoundCorners)
		{
			findViewById(R.id.btClear).setBackgroundResource(R.drawable.clear_key_no_gradient_round_corner);
			findViewById(R.id.btSTO).setBackgroundResource(R.drawable.function_key_no_gradient_round_corner);
			findViewById(R.id.btRCL).setBackgroundResource(R.drawable.function_key_no_gradient_round_corner);
		}
		else
		{
			findViewById(R.id.btClear).setBackgroundResource(R.drawable.clear_key_default_background);
			findViewById(R.id.btSTO).setBackgroundResource(R.drawable.function_key_default_background);
			findViewById(R.id.btRCL).setBackgroundResource(R.drawable.function_key_default_background);
		}
	}
	
	public static Spanned toHtml(String input)
	{
	    Spanned result;
	    // Uses the flags overload from API 24 and the single-argument form on older versions.
	    // Legacy mode keeps the block spacing of the <p> and <br> tags used by calculateParallelImpedance.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
	    {
	        // The legacy flag keeps the block spacing of <p> and <br>, which the parallel
	        // impedance summary uses.
	        result = Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY);
	    }
	    else
	    {
	        result = Html.fromHtml(input);
	    }
	    return result;
	}
	
	/**
	 * returns the color that is produced by multiplying the red, green and blue components by a factor, capped at 255.
	 * @param color ARGB format
	 * @param factor scaling factor of the color components
	 * @return the scaled color with the original alpha
	 */
	public static int scaleColor(int color, float factor)
	{
		// Each channel is rounded separately and alpha is kept: (254, 127, 156) times 0.8 gives
		// (203, 102, 125), and a factor above 1 is capped, so (200, 100, 50) times 1.5 gives (255,
		// 150, 75).
		int alpha = Color.alpha(color);
		int red = Math.round(Color.red(color) * factor);
		int green = Math.round(Color.green(color) * factor);
		int blue = Math.round(Color.blue(color) * factor);
		return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
	}
	
	/**
	 * display long toast
	 */
	public final void showLongToast(String message) 
	{
		Toast.makeText(this,message,Toast.LENGTH_LONG).show();
	}
	
	/**
	 * display short toast
	 * @param message
	 */
	public final void showShortToast(String message)
	{
		Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * inserts a string to expression field at cursor position
	 * @param text
	 */
	public void insertText(String text)
	{
		// The field's parent's parent is cast to InputPanel; every handler that does this depends
		// on that view nesting.
		activeInput = getFocusedInput();
		((InputPanel) activeInput.getParent().getParent()).insertText(text);
	}
	
	/**
	 * Evaluates expression in the expression field to get the result
	 */
	public void evaluateExpression()
	{
		// Unlike most handlers it uses activeInput as last set instead of calling getFocusedInput;
		// only a null value falls back to the first panel.
		if(activeInput == null)
		{
			activeInput = panels.get(0).expressionField;
		}
		((InputPanel) activeInput.getParent().getParent()).showAns();
	}
	
	/**
	 * shows the parallel combination of the checked impedance expressions: 1/Z = sum of 1/Zk
	 * @param calculator
	 */
	public static void calculateParallelImpedance(Calculator calculator)
	{
			// Adds 1/Zk over the checked panels and inverts once at the end: Z1 = 2 and Z2 = 2
			// give 1/Z = 0.5 + 0.5 = 1, so Z = 1.
			Complex inverseSum = new Complex(0.0, 0.0);
			int selectedCount = 0;
			StringBuilder html = new StringBuilder();
			StringBuilder labels = new StringBuilder();
			
			calculator.sigmaExpression = new StringBuilder();
			String message = null;
			
			// Each checked panel is tested in order for expression type, empty text and error
			// text; the first failure ends the loop and its 1-based panel number starts the
			// message.
			for(int j = 0; j < calculator.panels.size(); j++)
			{
				if(calculator.panels.get(j).checkBox.isChecked())
				{
					Editable editable = calculator.panels.get(j).expressionField.getText();
					String  expr = (editable == null) ? "" : editable.toString().trim();
					
					if(calculator.panels.get(j).getExpressionType() != 0)
					{
						message = "" + (j + 1) + ". Must evaluate to a single value; no lists or functions accepted";
						break;
					}
					
					if(expr.equals(""))
					{
						message = "" + (j + 1) + ". Empty Expression";
						break;
					}
					if(!calculator.panels.get(j).errorText.equals(""))
					{
						message = "" + (j + 1) + ". Expression in error. please correct it!";
						break;
					}
					
					// The sum uses the panel's stored lastResult, while the displayed chain uses
					// the expression text.
					Complex zk = calculator.panels.get(j).lastResult;
					
					calculator.sigmaLastIndex = j;
					selectedCount++;
					labels.append("<html><font color=BLUE>Z");
					labels.append(j + 1);
					labels.append("</font>").append(", ");
					calculator.sigmaExpression.append("1/(").append(expr).append(")+");
					html.append("<html><font color=BLUE>");
					html.append(expr);
					html.append("</font>");
					html.append("</font>");
					html.append(" || ");
					inverseSum = inverseSum.add(zk.inverse());
				}
			}
			
			// message stays null only when no check failed; with no checked panels it becomes " No
			// expression selected".
			if(message == null)
			{
				if(selectedCount != 0)
				{
					Complex z = inverseSum.inverse();
					// Drops the trailing ", " (2 characters) from the label list and the
					// trailing " || " (4 characters) from the expression chain. selectedCount > 0 guarantees
					// that both exist.
					labels.delete(labels.length() - 2, labels.length());
					// Removes the trailing plus, turning "1/(a)+1/(b)+" into "1/(a)+1/(b)".
					calculator.sigmaExpression.deleteCharAt(calculator.sigmaExpression.lastIndexOf("+"));
					html.delete(html.length() - 4, html.length());
					html.append(" = ");
					
					html.append("<p><font color=BLUE>Z = </font>").append(z).append("</p>");
					html.append("<p><font color=BLUE>1/Z = </font>").append(inverseSum).append("</p>");
					html.append("<br>");
					html.append("<p><font color=BLUE>").append(selectedCount).append("</font>").append(" expressions selected:").append(labels);
					
					// Swaps the keypad pager for the result text and the clear panel for
					// pInsertImpd; onBackPressed reverses both swaps.
					calculator.findViewById(R.id.vpPager).setVisibility(View.GONE);
					calculator.findViewById(R.id.tvCalculatedValues).setVisibility(View.VISIBLE);
					
					calculator.findViewById(R.id.pClear).setVisibility(View.GONE);
					calculator.findViewById(R.id.pInsertImpd).setVisibility(View.VISIBLE);
					
					LinearLayout pClear_pInsertImpd = calculator.findViewById(R.id.pClear_pInsertImpd);
					pClear_pInsertImpd.startAnimation(SwipeScrollView.slideInAnimation(pClear_pInsertImpd.getWidth(), 750));
					
					AppCompatTextView tv = calculator.findViewById(R.id.tvCalculatedValues);
					tv.setText(Calculator.toHtml(html.toString()));
					return;
				}
				
				message =  " No expression selected";
			}
			
			// Reached only on a failed check or an empty selection; the result views stay as they
			// were.
			calculator.showLongToast(message);
	}
	
	public void insertAC(View v)
	{
		activeInput = getFocusedInput();
		
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
				
		CharSequence text = ((Button) v).getText();
		
		// θ is replaced by x with a hint, "intvl=(" inserts nothing, and the Unicode minus sign
		// becomes an ASCII hyphen before insertion.
		if (text.equals("\u03b8"))
		{
			panel.showToast("Use x instead of \u03b8. The calculator replaces x's with \u03b8's when you select Polar coordinate system.");
			text = "x";
		}
		else if(text.equals("intvl=("))
		{
			return;
		}
		else if(text.equals("\u2212"))
		{
			text = "-";
		}
		
		panel.insertText(text);
	}
	
	/**
	 * inserts the function of the pressed key followed by parentheses
	 */
	public void insertAC_LP(View v)
	{
		activeInput = getFocusedInput();
		
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
		
		CharSequence label = ((Button) v).getText();
		
		// The cube root label is swapped for a superscript three and radical; every label then
		// gets "()" appended, so "sin" becomes "sin()".
		panel.insertText(String.valueOf(label.equals(panel.getResources().getString(R.string.cbrt)) ? "\u00b3\u221a" : label) + "()");
	}
	
	/**
	 * applies the current text, hint and result colors to all input panels
	 */
	public void applyInputColors()
	{
		// Uses the static PanelManager colors, so the menu cases set those before calling this.
		for(int j = 0; j < panels.size(); j++)
		{
			panels.get(j).expressionField.setTextColor(PanelManager.textColor);
			panels.get(j).expressionField.setHintTextColor(PanelManager.hintColor);
			panels.get(j).resultView.setTextColor(PanelManager.resultTextColor);
		}
	}
	
	/**
	 * attach Intent to Unit conversion process
	 * @param v
	 */
	public void showQuantities(View v)
	{
		showUnitQuantities();
	}
	
	/**
	 * attach Intent to Physical Constants process
	 * @param v
	 */
	public void showConstants(View v)
	{
		// Any exception from opening the list is reported in two toasts: its full text and its
		// message.
		try
		{
			showConstantsList();
		}
		catch (Exception e)
		{
			showLongToast(e.toString());
			showLongToast(e.getMessage());
		}
	}
	
	/**
	 * opens the graph/statistics view for the focused expression
	 */
	public void showGraphStat(View v)
	{
		if (!isLicensed)
		{
			// Graphing stops here when isLicensed is false.
			showShortToast("Not licensed to use. Calculator is running with limited capability.");
			return;
		}
		
		activeInput = getFocusedInput();
		
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
		
		// The type is recomputed from the current text before launchGraph runs.
		panel.setExpressionType(panel.getExpr());
		
		panel.launchGraph();
		
	}
	
	 /**
	 * attach intent to activity to display the list of constants
	 */
	public void showConstantsList()
	{
		Intent intent = new Intent(this, UnitConversions.class);
		// Request code 1 shares the units list's result handling, which inserts the chosen value
		// in parentheses.
		intent.putExtra("value", "1");
		intent.putExtra("quantity", "Constants");
		try
		{
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e)
		{
			showLongToast(e.getMessage() + "  Crash was prevented. Please report to developer how it happened so that it could be fixed.");
			resultView.setText(e.getMessage());
		}
	}
	
	/**
	 * attach intent to activity to display a scrollable list of unit quantities
	 */
	public void showUnitQuantities()
	{
		// Same request code as the constants list, so a chosen unit value is inserted the same
		// way.
		Intent intent = new Intent(this, Quantities.class);
		intent.putExtra("value", "1");
		intent.putExtra("quantity", "units");
		try
		{
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException e)
		{
			showLongToast(e.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
			resultView.setText(e.getMessage());
		}
	}
	
	/**
	 * inserts the alternate value of a long pressed key at the cursor
	 */
	public void insertAC_Long(View v)
	{
		activeInput = getFocusedInput();
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
		
		// The default alternate value is the reciprocal of the key label, so a long press on "7"
		// gives "(1/7)"; bt0, btPi, bt1 and btPt override it with infinity, π/180, 180/π and
		// percent.
		String text = "(1/" + ((Button) v).getText() + ")";
		
		if(v == panel.calculator.findViewById(R.id.bt0))
		{
			text = "\u221e";
		}
		else if(v == panel.calculator.findViewById(R.id.btPi))
		{
			text = "(\u03c0/180)";
		}
		else if(v == panel.calculator.findViewById(R.id.bt1))
		{
			text = "(180/\u03c0)";
		}
		else if(v == panel.calculator.findViewById(R.id.btPt))
		{
			text = "%";
		}
		
		// Selection ends are ordered because a backward selection has its start after its end. The
		// text replaces any selection or goes in at the caret, written straight to the Editable
		// instead of through panel.insertText.
		int selectionStart = panel.expressionField.getSelectionStart();
		
		int selectionEnd = panel.expressionField.getSelectionEnd();
		
		int start = Math.min(selectionStart, selectionEnd);
		
		int end = Math.max(selectionStart, selectionEnd);
		
		panel.expressionField.getText().replace(start, end, text);
	}
	
	/**
	 * updates the RAD/DEG toggle button to the current angle mode
	 */
	public final void updateAngleModeButton()
	{
		// The static mode is synced first so evaluation follows the button even when only the
		// label is refreshed.
		MathUtil.degreeMode = isDegreeMode;
		
		Button button = Calculator.this.findViewById(R.id.tgRadDeg);
		if(isDegreeMode)
		{
			int textColor =  Color.YELLOW;
			
			button.setText(R.string.deg);
			
			button.setTextColor(textColor);
		}
		else
		{
			int textColor =  Color.WHITE;
			button.setText(R.string.rad);
			
			button.setText(getResources().getString(R.string.rad));
			
			button.setTextColor(textColor);
		}
		
		
	}
	
	public void moveLeft(View v)
	{
		// Moving left is left to the panel's moveCursorBack.
		activeInput = getFocusedInput();
		((InputPanel) activeInput.getParent().getParent()).moveCursorBack();
	}
	
	public void moveRight(View v)
	{
		
		activeInput = getFocusedInput();
		
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
		
		// Moves one place right from the far end of any selection, collapsing it; at the end of
		// the text nothing changes.
		int selectionStart = panel.expressionField.getSelectionStart();
		
		int selectionEnd = panel.expressionField.getSelectionEnd();
		
		int end = Math.max(selectionStart, selectionEnd);
		
		int length = String.valueOf(panel.expressionField.getText()).length();
		
		if (end < length)
		{
			panel.expressionField.setSelection(++end);
		}
		
		return;
	}
	
	public void deleteLeft(View v)
	{
		activeInput = getFocusedInput();
		
		InputPanel panel = ((InputPanel) activeInput.getParent().getParent());
		
		// A result that wraps onto several lines is shortened while editing: with no error the
		// panel re-evaluates, keeps 15 characters and adds "..." past 20, so 25 characters give 15
		// plus "...", and 18 give 15 alone.
		panel.resultView.scrollTo(0, 0);
		if((panel.resultView.getLineCount() > 1) && (panel.errorText.equals("")))
		{
			panel.evaluate();
			CharSequence result = panel.resultView.getText();
			int length = result.length();
			CharSequence shortened =  result.subSequence(0, Math.min(length, 15));
			if(length > 20)
			{
				shortened = shortened + "...";
			}
			
			panel.resultView.setText(shortened);
		}
		
		// If it still wraps, the result becomes "..." and the answer button goes back to its
		// prompt text.
		if (panel.resultView.getLineCount() > 1)
		{
			panel.resultView.setText("...");
			panel.ansButton.setText(Calculator.toHtml(panel.ansPromptHtml));
		}
		
		Editable editable = panel.expressionField.getText();
		// An empty field gets back the text saved by clear, so delete on an empty field undoes
		// clear.
		if(String.valueOf(panel.expressionField.getText()).trim().equals(""))
		{
			panel.expressionField.setText(panel.expression);
			panel.expression = "";
		}
		else
		{
			int start = Math.min(panel.expressionField.getSelectionStart(), panel.expressionField.getSelectionEnd());
			
			int end = Math.max(panel.expressionField.getSelectionStart(), panel.expressionField.getSelectionEnd());
			
			
			String textBeforeEnd =  new StringBuilder().append(editable.subSequence(0, end)).toString();
			// The count covers a whole function name before the caret when functionSuffixLength
			// finds one, else one character; a trailing "Ans" always removes three, overriding the
			// earlier count.
			int deleteCount = MathUtil.functionSuffixLength(textBeforeEnd);
			if(deleteCount == 0)
			{
				deleteCount = 1;
			}
			if(editable.subSequence(0, end).toString().endsWith("Ans"))
			{
				deleteCount = 3;
			}
			
			// A caret at position 0 deletes nothing; a selection is removed whole instead of by
			// count.
			if((start == end) && (start > 0))
			{
				editable.replace(end - deleteCount, end, "");
			}
			
			if (start < end)
			{
				editable.replace(start, end, "");
			}
			
			panel.replaceNext = true;
		}
		
	}
	
	public void deleteRight(View v)
	{
		activeInput = getFocusedInput();
		
		InputPanel panel = ((InputPanel) activeInput.getParent().getParent());
		
		// Same shortening and restore rules as deleteLeft, but removal works forward from the
		// caret.
		panel.resultView.scrollTo(0, 0);
		if((panel.resultView.getLineCount() > 1) && (panel.errorText.equals("")))
		{
			panel.evaluate();
			CharSequence result = panel.resultView.getText();
			int length = result.length();
			CharSequence shortened =  result.subSequence(0, Math.min(length, 15));
			if(length > 20)
			{
				shortened = shortened + "...";
			}
			
			panel.resultView.setText(shortened);
		}
		
		if (panel.resultView.getLineCount() > 1)
		{
			panel.resultView.setText("...");
			panel.ansButton.setText(Calculator.toHtml(panel.ansPromptHtml));
		}
		
		Editable editable = panel.expressionField.getText();
		if(String.valueOf(panel.expressionField.getText()).trim().equals(""))
		{
			panel.expressionField.setText(panel.expression);
			panel.expression = "";
			// Restoring also vibrates for the panel's restoreVibrateDuration and returns without
			// setting replaceNext.
			PanelManager.vibrate(panel.restoreVibrateDuration);
			return;
		}
		else
		{
			int start = Math.min(panel.expressionField.getSelectionStart(), panel.expressionField.getSelectionEnd());
			
			int end = Math.max(panel.expressionField.getSelectionStart(), panel.expressionField.getSelectionEnd());
			
			if (start < end)
			{
				editable.replace(start, end, "");
			}
			
			// With only a caret, the single character after it is removed; at the end of the text
			// nothing happens.
			if((start == end) && (end < editable.length()))
			{
				editable.replace(start, end + 1, "");
			}
		
		
			panel.replaceNext = true;
		}
		
	}
	
	/**
	 * stores the result and the expression of the focused panel
	 */
	public void store(View v)
	{
		activeInput = getFocusedInput();
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
		
		// vibrateFor returns at once when vibration is off.
		this.vibrateFor(20);
		
		activeInput = getFocusedInput();
		((InputPanel) activeInput.getParent().getParent()).evaluate();
		
		Editable editable = activeInput.getText();
		String expression = panel.stripIntvl((editable != null) ? editable.toString() : "");
		
		// Thousands separators are dropped and E notation is rewritten for re-entry, so "1,234E5"
		// becomes "1234*10^5".
		String result = new StringBuilder().append(panel.resultView.getText()).toString().replace(",", "");
		
		result = result.replace("E", "*10^");
		
		InputPanel focusedPanel = (InputPanel) activeInput.getParent().getParent();
		
		// Type 0 stores both parenthesized; type 1 keeps only the result text after the first "=",
		// so "f(x) = 3" gives "3" before parenthesizing; types 2 and 4 store the expression as the
		// result, type 4 prefixing the stored expression with ";  "; other types keep the cleaned
		// result.
		int type = ((InputPanel) activeInput.getParent().getParent()).computeExpressionType(expression);
		
		switch (type)
		{
		case 0: 
			
			result = MathUtil.parenthesize(result);
			expression = MathUtil.parenthesize(expression);
			
			break;
		case 1://at least one function defn
			
			result = result.substring(result.indexOf("=") + 1);
			result = result.trim();
			
			result = MathUtil.parenthesize(result);
			expression = MathUtil.parenthesize(expression);
			break;
		case 4:
			
			result = expression;
			expression =  ";  " + expression;
			break;
		case 2:
			result = expression;
			break;
		}
		
		storedExpression = expression;
		storedResult = result;
		
		// The toast names the panel by its checkbox label.
		this.showShortToast(focusedPanel.checkBox.getText() + "  Result & (Expression) stored");
		
	}
	
	/**
	 * inserts the stored result at the cursor
	 */
	public void recall(View v)
	{
		// Nothing is inserted until store has run at least once in this activity instance.
		if (storedResult.equals(""))
		{
			this.showShortToast("No value was stored");
			return;
		}
		
		activeInput = getFocusedInput();
		((InputPanel) activeInput.getParent().getParent()).insertText(storedResult);
		
	}
	
	/**
	 * vibrate for durationMs
	 * @param durationMs
	 */
	 public void vibrateFor(int durationMs)
	    {
		 if(!PanelManager.vibrateEnabled)
			{
				return ;
			}
		 	
		 	Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		 
	    	// Turn on vibrator
	    	
	    	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
	    	{
	    		if ((this.getSystemService(       Context.VIBRATOR_SERVICE) != null) && (vibrator != null))
				{
			    	 // createOneShot takes amplitude on a 1 to 255 scale, so 10 is a weak pulse;
			    	 // older versions use the duration-only vibrate.
			    	 vibrator.vibrate(VibrationEffect.createOneShot(durationMs, 10));
				}

	    	}
	    	else if (vibrator != null)
	    	{
				vibrator.vibrate(durationMs);
	    	}    	
		}
	 
	 /**
		 * Clears the expression field, or restores the cleared expression when it is empty
		  */ 
		public void clear(View v) 
		{
			activeInput = getFocusedInput();
			
			InputPanel panel = (InputPanel) activeInput.getParent().getParent();
			
			// Clear toggles. A non-empty field is saved to panel.expression and blanked. An empty
			// field gets the saved text back with the cursor placed at its end.
			String expr = String.valueOf(panel.expressionField.getText()).trim();
			if (expr.trim().equals(""))
			{
				if (expr.trim().equals(""))
				{
					panel.expressionField.setText(panel.expression);
					panel.expressionField.setSelection(panel.expression.length());
				}
			}
			else if(!expr.trim().equals(""))
			{
				// The trimmed text is saved, so leading and trailing spaces are not restored
				// later.
				panel.expression = expr;//backup
				panel.expressionField.setText("");
				panel.resultView.setText(" ...");
			}
		}
    
	@Override public void onPause()
    {
		
        super.onPause();
        
        
      // With the default threshold of 20 this is true from the 21st launch: a saved 20 becomes 21
      // in onCreate. Exceptions are dropped so the settings below are still saved.
      if (useCount > reviewThreshold) {
        try
        {
          this.requestReview();
        }
        catch (Exception e) {}
      }
      
      // Every key written here must match the key read in onCreate. Note that the field names
      // differ from the keys: rawResult is saved as "resultAns", ansValue as "ans", and
      // ansExpression as "exprAns".
      SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
      SharedPreferences.Editor prefEditor = settings.edit();
	  
      prefEditor.putBoolean("useGradientColors", useGradient);
	  prefEditor.putBoolean("useRoundCorners", useRoundCorners);
	  prefEditor.putBoolean("isDegMod", isDegreeMode);
	  prefEditor.putInt("notation", notation);
	  prefEditor.putInt("decimalPlaces", decimalPlaces);
	  prefEditor.putInt("useCount", useCount);
	  
	  prefEditor.putInt("id_checkedInputWindowColor", checkedInputWindowColorId);
	  prefEditor.putInt("id_checkedKeypadColor", checkedKeypadColorId);
	  // The saved panel count decides how many indexed keys onCreate reads back.
	  prefEditor.putInt("inputArrayList_size", panels.size());
	  
	  prefEditor.putInt("height_inputWindow", savedInputWindowHeight);
	  prefEditor.putInt("height_pager_calculatedValues", resultWindowHeight);
	  prefEditor.putInt("width_inputWindow_clear", clearPanelWidth);
	  prefEditor.putInt("etExprColor", PanelManager.textColor);
      prefEditor.putInt("tvResultColor", PanelManager.resultTextColor);
      prefEditor.putInt("btStoColor", PanelManager.accentColor);
      
      prefEditor.putBoolean("isReset_port", ResizableRowList.inputPaneExpanded);
	  prefEditor.putBoolean("isReset_land", ResizableRowList.columnsEqual);
	  prefEditor.putBoolean("isFullScreenScrolling", SwipeScrollView.swipeEnabled);
	  prefEditor.putBoolean("isFullScreen", SwipeScrollView.resultsHidden);
	  prefEditor.putBoolean("isSoftKeyBoardActivated", ResizableRowList.softInputEnabled);
	  for(int j = 0; j < panels.size(); j++)
	  {
		  // Per-panel keys carry the index as a suffix, matching the restore loop in onCreate.
		  prefEditor.putString("inputExpr"  +j, "" + panels.get(j).expressionField.getText());
		  
		  prefEditor.putBoolean("cbExprIsChecked" +j, panels.get(j).checkBox.isChecked());
		  
		  String value = panels.get(j).rawResult;
		  prefEditor.putString("resultAns" +j, "" + value);
		  
		  value = panels.get(j).ansValue;
		  prefEditor.putString("ans" +j, "" + value);
		  
		  value = panels.get(j).ansExpression;
		  prefEditor.putString("exprAns" +j, "" + value);
	  }
	  // Restored in onCreate as the panel to focus first.
	  prefEditor.putInt("selectedIndex", ResizableRowList.focusedIndex);
	  
	  prefEditor.putBoolean("isVibrateOn", PanelManager.vibrateEnabled);
	  
	  prefEditor.putBoolean("isJforI", useJForI);
	  prefEditor.putBoolean("isAngleForCis", angleForCis);
	  
	  prefEditor.putBoolean("autoSwipe", autoSwipe);
	  prefEditor.putInt("color_inputView", inputWindowColor);
	  prefEditor.putInt("color_keypad", keypadColor);
	  prefEditor.putInt("bgResMain", 0);
	  prefEditor.putInt("bgResExp", 0);
	  prefEditor.putInt("bgResTrig", 0);
	  
	  prefEditor.putInt("lineColor", 0);
	  
	  // apply writes in the background, so onPause does not wait for the disk.
	  prefEditor.apply();
		
    }
	
	@Override public void onResume()
	{		
		super.onResume();
		// Makes onPrepareOptionsMenu run again so the check marks are rebuilt from the current
		// state.
		this.invalidateOptionsMenu();
		
		
	}
	
	public AppCompatEditText getFocusedInput()
	{
		// -1 means no focused row; the rows are rebuilt and focus moves to the first panel.
		if (ResizableRowList.focusedIndex == -1)
		{
			panels.rebuildRows();
			ResizableRowList.focusedIndex = 0;
		}
		
		// An index equal to the panel count or to rowCount is past the end, so focus wraps to
		// panel 0.
		if(ResizableRowList.focusedIndex == panels.size() || ResizableRowList.focusedIndex == ResizableRowList.rowCount)
		{
			ResizableRowList.focusedIndex = 0;
		}
		
		activeInput = panels.get(ResizableRowList.focusedIndex).expressionField;
		InputPanel panel = (InputPanel) activeInput.getParent().getParent();
		
		// Updating resultView here is a side effect that the menu handlers and list launchers use.
		resultView = panel.resultView;
		
		activeInput.requestFocus();
		
		return activeInput;
	}


	@Override
	public void onBackPressed()
	{

		LinearLayout vpPager = findViewById(R.id.vpPager);
		LinearLayout pInsertImpd = findViewById(R.id.pInsertImpd);
		LinearLayout pClear = findViewById(R.id.pClear);
		LinearLayout pClear_pInsertImpd = findViewById(R.id.pClear_pInsertImpd);
		LinearLayout pager_tvCalculatedValues = findViewById(R.id.pager_tvCalculatedValues);
		
		int clearInsertWidth = pClear_pInsertImpd.getWidth();
		int w = vpPager.getWidth();


		// Back unwinds one layer per press: a hidden results pager in portrait swipe mode slides
		// back in first, then the parallel impedance view returns to the keypad, and only after
		// that does the activity finish.
		if (!isLandscape && SwipeScrollView.swipeEnabled)
		{
			if (SwipeScrollView.resultsHidden)
			{
				pager_tvCalculatedValues.setVisibility(View.VISIBLE);
				pager_tvCalculatedValues.startAnimation(SwipeScrollView.slideInAnimation(-w, 750));
				SwipeScrollView.resultsHidden = false;
				return;
			}
		}

		// The impedance view is open while pInsertImpd is visible; this block undoes the swaps
		// made in calculateParallelImpedance.
		if (pInsertImpd.getVisibility() == View.VISIBLE)
		{
				TextView tvCalculatedValues = findViewById(R.id.tvCalculatedValues);
				tvCalculatedValues.startAnimation(SwipeScrollView.slideOutAnimation(w, 750));
				pClear_pInsertImpd.startAnimation(SwipeScrollView.slideInAnimation(clearInsertWidth, 750));
				tvCalculatedValues.setVisibility(View.GONE);
				pClear.setVisibility(View.VISIBLE);
				vpPager.setVisibility(View.VISIBLE);
				pInsertImpd.setVisibility(View.GONE);
				return;
		}
		else if (!isLandscape && SwipeScrollView.swipeEnabled)
		{
			if (SwipeScrollView.resultsHidden)
			{
				scrollView.showResults();
				return;
			}
		}


	    finish();
	}

	/**
	 * requests an in-app review through the Play Core dialog
	 */
	public final void requestReview() 
	  {
		// Repeats the threshold check so any caller, not only onPause, follows the same rule.
		if(!((this.useCount) > this.reviewThreshold))return;
	  
	    final ReviewInfo[] reviewInfos = new ReviewInfo[1];
		PlayCoreDialogWrapperActivity.a(this);
	  
				    // Falls back to the activity itself when there is no application context.
				    Context localContext = this.getApplicationContext();
				    if (localContext == null)
				    {
				      localContext = this;
				    }
				    f localManager = new f(localContext);
				    Handler localHandler = new Handler(Looper.getMainLooper());
				    f.c.b(4, "requestInAppReview (%s)", new Object[] { localManager.b });
				    n localSource = new n();
				    localManager.a.a(new d_2(localManager, localSource, localSource));
				    r localr = localSource.a;
				    // The listener stores the review info in a one-element array, since a lambda
				    // can only change captured state through a final reference.
				    c.c.a.b.a.g.a listener = task -> {
				    	if (task.e())
				    	{
				    		reviewInfos[0] = (ReviewInfo) task.d();
				    	}
				    };
				    
				    Executor executor = e.a;
				    localr.b.a(new g<>(executor, listener));			    
				    localr.c();	    

				    ReviewInfo reviewInfo = reviewInfos[0];
				    // The wrapper activity starts with "confirmation_intent", "window_flags" and
				    // "result_receiver" extras; window_flags carries the decor view's current
				    // system UI visibility and the receiver is built with the main-thread handler.
				    Intent localIntent = new Intent(this, PlayCoreDialogWrapperActivity.class);
				    localIntent.putExtra("confirmation_intent", ((c.c.a.b.a.e.a) reviewInfo).b);
				    localIntent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
				    n localTaskCompletionSource = new n();
				    localIntent.putExtra("result_receiver", new c.c.a.b.a.e.b_2(localHandler, localTaskCompletionSource));
				    this.startActivity(localIntent);
				    r localr0 = localTaskCompletionSource.a;
				    c.c.a.b.a.g.a completionListener = task -> {};
				    Executor executor0 = e.a;
				    localr0.b.a(new g<>(executor0, completionListener));
				    localr0.c();
	}
}
