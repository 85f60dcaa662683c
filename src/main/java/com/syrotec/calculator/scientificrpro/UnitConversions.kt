/*
 * Shows a two-column table of units for one physical quantity, or a list of physical constants,
 * and hands a chosen value back to the activity that opened it. onCreate builds a fixed grid of 54
 * button rows. It then asks loadTable to fill conversionTable with HTML labels and factor
 * expressions, hides the unused rows and clicks a default unit. loadTable either fills the table
 * itself or hands off to loadSpeed, loadPower, loadPressure, loadBitsAndBytes or loadConstants.
 * Tapping a unit label runs onClick, which divides every row's factor by the selected row's factor
 * through MathUtil and writes the results into the value column; tapping a value button returns
 * its text and finishes. The grid views must exist before loadTable runs, because styleHeaderRow
 * restyles existing rows by index.
 */
package com.syrotec.calculator.scientificrpro

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import calculator.ui.MathUtil

/**
 * The activity is its own click listener for every clickable button in the grid. onClick tells
 * unit labels from value buttons by view id alone, so the id scheme set up in onCreate is what
 * keeps the two roles apart.
 */
class UnitConversions : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds one TableRow per slot up to maxRows. It is filled in onCreate before loadTable runs,
     * which styleHeaderRow relies on when it reaches into rows by index during loadConstants.
     */
    lateinit var table: TableLayout
    /**
     * Fixed capacity of the grid. Every load method must report at most this many rows, because
     * onCreate only builds this many; the largest table, loadConstants, uses 51 of the 54 slots.
     */
    val maxRows = 54
    /**
     * Starts at maxRows so that the build loop in onCreate creates every slot. loadTable's result
     * then replaces it, and from then on onClick recomputes only rows 0 until rowCount.
     */
    var rowCount = maxRows
    /**
     * Only read by loadConstants, which writes it into the value column of header row 6;
     * styleHeaderRow hides that cell, so the number is not displayed.
     */
    var factor = 1.0
    /**
     * Quantity to show; it is replaced by the "quantity" intent extra when one is present.
     * loadTable and the default-unit choice compare it against localized string resources, so this
     * literal default only selects a table when the resource text is the same.
     */
    var quantity = "Length"
    /**
     * buttons[r][0] is the label of row r and buttons[r][1] its value. Entries are nullable only
     * until onCreate fills every slot, which is why later code dereferences them with !!.
     */
    var buttons = Array(maxRows) { arrayOfNulls<AppCompatButton>(2) }
    /**
     * Backing array for the constants list. loadConstants makes conversionTable refer to this same
     * array rather than allocating a new one, so its writes end up here.
     */
    var constantRows = Array(maxRows) { Array(2) { "" } }
    /**
     * Per row, index 0 holds an HTML label and index 1 holds either a factor expression relative
     * to the primary unit, for conversions, or a literal display string, for Constants. Each load
     * method replaces or repoints the whole array.
     */
    var conversionTable = Array(maxRows) { Array(2) { "" } }
    /**
     * Inserted as the font color attribute around unit symbols in every label and around constant
     * units in loadConstants.
     */
    var highlightColor = "#9999ff"
    /**
     * Font color placed around the symbol of each constant in loadConstants labels.
     */
    var accentColor = "#99ff99"

    /**
     * Value button that was highlighted by the previous unit selection; onClick resets it to white
     * before the next one. It is null until the first selection.
     */
    var previousButton: AppCompatButton? = null
    /**
     * Value button of the row currently used as the reference unit. After onClick it shows 1,
     * because its own factor is divided by itself.
     */
    var selectedButton: AppCompatButton? = null

    /**
     * Builds the whole screen in code, and the order matters. The grid must exist before
     * loadTable, since styleHeaderRow needs the rows. Labels and factors must be loaded before the
     * default unit is clicked, because onClick reads conversionTable and rowCount.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val topBar = Toolbar(this)
        topBar.setBackgroundColor(Color.BLACK)
        topBar.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.primary))
        // Caption shown above the label column; it is replaced with blanks for Constants further
        // down.
        val tvConvert = AppCompatTextView(this)
        tvConvert.setText(R.string.convert)
        tvConvert.setTextColor(Color.BLACK)
        // Caption shown above the value column; it is right-aligned later with Gravity.END.
        val tvUseValue = AppCompatTextView(this)
        tvUseValue.setText(R.string.insert)
        tvUseValue.setTextColor(Color.BLACK)
        table = TableLayout(this)
        // Both columns may shrink, so long labels wrap inside their cell instead of pushing the
        // value column off screen.
        table.setColumnShrinkable(0, true);
        table.setColumnShrinkable(1, true);
        val bundle = intent.extras
        if (bundle != null) {
            // getString with a default returns "Length" when the key is absent. The activity then
            // opens on the length table, provided the resource text for length matches that word.
            quantity = bundle.getString("quantity", "Length")
        }
        // Creates all maxRows rows up front, whatever the quantity, so one layout serves every
        // table. Rows the loaded table does not use are hidden after loading rather than never
        // created.
        for (r in 0 until rowCount) {
            val tr = TableRow(this)
            for (c in 0..1) {
                // Each button starts with the placeholder text R.string.uu until the loaded label
                // and value replace it further down. Every slot gets the same size, gravity, bold
                // typeface and padding, so header rows and hidden rows start out identical.
                buttons[r][c] = AppCompatButton(this)
                buttons[r][c]!!.textSize = 16f
                buttons[r][c]!!.gravity = Gravity.START
                buttons[r][c]!!.setTypeface(null, Typeface.BOLD)
                buttons[r][c]!!.setText(R.string.uu)
                buttons[r][c]!!.setPadding(12, 12, 8, 8)
                // Only label buttons get an id, equal to their row index. Value buttons keep the
                // default View.NO_ID, which is -1, and onClick uses the sign of the id to tell the
                // two apart.
                buttons[r][0]!!.id = r
                // For the literal "Constants" the label column is neither clickable nor given a
                // listener, so in that list only value buttons react to taps.
                if (quantity == "Constants" && c == 0) { //Avoid clicking on constants
                    buttons[r][c]!!.isClickable = false
                    // Alternating gray stripes for constant labels: even rows get rgb(99, 99, 99)
                    // and odd rows rgb(66, 66, 66). For example, row 4 is the lighter 99 shade and
                    // row 5 the darker 66.
                    var tone = 66
                    if (r % 2 == 0) tone = 99
                    buttons[r][c]!!.setBackgroundColor(Color.rgb(tone, tone, tone))
                } else {
                    // Every other button, including every value button, routes its taps to
                    // onClick.
                    buttons[r][c]!!.setOnClickListener(this)
                }
                // Label first, value second, so column 0 of each TableRow is the label and column
                // 1 the value; styleHeaderRow depends on this child order.
                tr.addView(buttons[r][c])
            }
            table.addView(tr)
        }
        // loadTable fills conversionTable and returns how many rows it used; a quantity that
        // matches no resource string returns 0.
        rowCount = loadTable(quantity)
        // Hides the leftover slots. For example, Length returns 17, so rows 17 through 53, 37 in
        // all, become GONE and take no space. Rows are hidden, not removed, so child indices keep
        // matching buttons[r].
        for (r in rowCount..<maxRows) {
            table.getChildAt(r).visibility = View.GONE
        }
        // Labels are HTML strings and are parsed into styled text. API 24 and later take the mode
        // argument, while older levels use the one-argument form. The value column first shows the
        // raw factor text, which onClick overwrites for conversion tables.
        for (r in 0 until rowCount) {
            buttons[r][0]!!.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(conversionTable[r][0], Html.FROM_HTML_MODE_LEGACY)
                else Html.fromHtml(conversionTable[r][0])
            buttons[r][1]!!.text =conversionTable[r][1]
        }
        // Row index of each quantity's primary unit, the row whose factor is "1": meter 7,
        // kilogram 4, square meter 3, cubic meter 7 and m/s 6. Bits and bytes picks row 1, Bytes,
        // rather than the GB row. Time, force, energy, power, pressure and constants start at row
        // 0.
        var default = 0
        // The callOnClick further down runs onClick for that label, so the table opens with every
        // value already expressed relative to the default unit. For Constants the label has no
        // listener, so the call has no effect and the raw constant strings stay in the value
        // column.
        if      (getString(R.string.length).equals(quantity)) default = 7
        else if (getString(R.string.mass).equals(quantity)) default = 4
        else if (getString(R.string.area).equals(quantity)) default = 3
        else if (getString(R.string.volume).equals(quantity)) default = 7
        else if (getString(R.string.speed).equals(quantity)) default = 6
        else if (getString(R.string.bits_and_bytes).equals(quantity)) default = 1
        //Set the default selected unit
        buttons[default][0]!!.callOnClick()
        // The title is the quantity text in both cases; only the subtitle and the convert caption
        // differ.
        if ("Constants" == quantity) { //Set up title for constants
            topBar.title = quantity
            topBar.setSubtitle(R.string.app_name)
            // Replaces the convert caption with blanks, since the constants list only offers
            // values to insert and nothing to convert.
            tvConvert.text = "        "
        } else { //Set up title for unit conversions
            topBar.title = quantity
            topBar.setSubtitle(R.string.converter)
        }

        // Only the table scrolls. The toolbar and the caption row are added to root before the
        // ScrollView, so they stay fixed above it.
        val scrollView = ScrollView(this)
        scrollView.addView(table) //Add the table of units to convert
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(topBar)
        val llButtons = LinearLayout(this)
        tvUseValue.gravity = Gravity.END
        // Both captions get weight 1, so they split the row in half and the right-aligned insert
        // caption sits over the value column.
        llButtons.addView(tvConvert,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f))
        llButtons.addView(tvUseValue,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f))
        // Caption row goes between the toolbar and the scrolling table, matching the column order
        // below it.
        root.addView(llButtons)
        root.setBackgroundColor(Color.WHITE)
        root.addView(scrollView)
        setContentView(root)
        //_____Make sure the table is readable____________
        val padDp = 4
        // Converts 4 dp to pixels with the screen density held by Calculator. For example, density
        // 2.625 gives 10.5, and adding 0.5 before truncating yields 11 px.
        val rawPaddingPx = padDp * Calculator.screenDensity
        val paddingPx = (rawPaddingPx + 0.5).toInt() // round to whole pixels
        root.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        //_________Create the action bar__________________
        setSupportActionBar(topBar) //A supportActionBar helps with back button
        // Shows the up arrow in the toolbar once it has become the support action bar.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    //_________This method returns the number of rows in the table____
    fun loadTable(item: String?): Int {
        // prepare the conversions table according to requested item
        // conversions are from primary unit listed
        var rows = 0
        // Each quantity fills column 0 with an HTML label and column 1 with an expression string
        // for MathUtil. That string gives how many of the unit equal one primary unit,
        // and the primary unit has factor "1". Every branch allocates a fresh array, so no entries
        // from another quantity remain. Item is compared with localized string resources, so the
        // intent extra must carry the same localized text. The return value is the number of rows
        // filled, which must not exceed maxRows.
        if (getString(R.string.length) == item) {
            // Meter is the primary unit, at row 7 with factor 1. Each factor is how many of that
            // unit make one meter, for example km 0.001, cm 100 and pm 10^12.
            rows = 17
            conversionTable = Array(maxRows) { Array(2) { "" } }
            conversionTable[0][0] = ("<html><font color=" + highlightColor
                    + ">pm</font></html> Picometer")
            // Powers use ^ and large numbers use thousands commas. onClick strips the commas
            // before MathUtil sees the text, so "10,000,000,000" is evaluated as 10000000000.
            conversionTable[0][1] = "10^12"
            conversionTable[1][0] = ("<html><font color=" + highlightColor
                    + ">\u212b</font></html> Angstrom")
            conversionTable[1][1] = "10,000,000,000"
            conversionTable[2][0] = ("<html><font color=" + highlightColor
                    + ">nm</font></html> Nanometer")
            conversionTable[2][1] = "10^9"
            conversionTable[3][0] = ("<html><font color=" + highlightColor
                    + ">\u03bcm</font></html> Micrometer")
            conversionTable[3][1] = "10^6"
            conversionTable[4][0] = ("<html><font color=" + highlightColor
                    + ">mm</font></html> Millimeter")
            conversionTable[4][1] = "1,000"
            conversionTable[5][0] = ("<html><font color=" + highlightColor
                    + ">cm</font></html> Centimeter")
            conversionTable[5][1] = "100"
            conversionTable[6][0] = ("<html><font color=" + highlightColor
                    + ">dm</font></html> Decimeter")
            conversionTable[6][1] = "10"
            conversionTable[7][0] = ("<html><font color=" + highlightColor
                    + ">m</font></html> Meter")
            conversionTable[7][1] = "1"
            conversionTable[8][0] = ("<html><font color=" + highlightColor
                    + ">km</font></html> Kilometer")
            conversionTable[8][1] = "0.001"
            conversionTable[9][0] = ("<html><font color=" + highlightColor
                    + ">mi</font></html> Mile")
            // The imperial rows are built from one figure, yards per meter. Mile divides it by
            // 1760 yards, inch multiplies it by 36 and foot by 3, so all four stay consistent with
            // each other.
            conversionTable[9][1] = "1.0936132983377078/1760"
            conversionTable[10][0] = ("<html><font color=" + highlightColor
                    + ">Nautical Mile")
            conversionTable[10][1] = "0.0005399568034557"
            conversionTable[11][0] = ("<html><font color=" + highlightColor
                    + ">in</font></html> Inch")
            conversionTable[11][1] = "1.0936132983377078*36"
            conversionTable[12][0] = ("<html><font color=" + highlightColor
                    + ">ft</font></html> Foot")
            conversionTable[12][1] = "1.0936132983377078*3"
            conversionTable[13][0] = ("<html><font color=" + highlightColor
                    + ">yd</font></html> Yard")
            conversionTable[13][1] = "1.0936132983377078"
            conversionTable[14][0] = ("<html><font color=" + highlightColor
                    + ">AU</font></html> Astr. Unit")
            // Astronomical factors use E notation. onClick rewrites E as *10^ before evaluating,
            // so this is read as 6.684587122671*10^-12.
            conversionTable[14][1] = "6.684587122671E-12 "
            conversionTable[15][0] = ("<html><font color=" + highlightColor
                    + ">ly</font></html> Light Year")
            conversionTable[15][1] = "1.057000834025E-16"
            conversionTable[16][0] = ("<html><font color=" + highlightColor
                    + ">pc</font></html> Parsec")
            conversionTable[16][1] = "3.240779289639E-17"
        } else {
            if (getString(R.string.mass) == item) {
                // Kilogram is the primary unit, at row 4 with factor 1. Metric rows step by powers
                // of ten, and tonne is written ".001" without a leading zero.
                rows = 11
                conversionTable = Array(maxRows) { Array(2) { "" } }
                conversionTable[0][0] = ("<html><font color=" + highlightColor
                        + ">ng</font></html> Nanogram")
                conversionTable[0][1] = "10^12"
                conversionTable[1][0] = ("<html><font color=" + highlightColor
                        + ">\u03bcg</font></html> Microgram")
                conversionTable[1][1] = "10^9"
                conversionTable[2][0] = ("<html><font color=" + highlightColor
                        + ">mg</font></html> Milligram")
                conversionTable[2][1] = "1,000,000"
                conversionTable[3][0] = ("<html><font color=" + highlightColor
                        + ">g</font></html> Gram")
                conversionTable[3][1] = "1,000"
                conversionTable[4][0] = ("<html><font color=" + highlightColor
                        + ">kg</font></html> Kilogram")
                conversionTable[4][1] = "1"
                conversionTable[5][0] = ("<html><font color=" + highlightColor
                        + ">Oz</font></html> Ounce")
                conversionTable[5][1] = "35.2739619495818246"
                conversionTable[6][0] = ("<html><font color=" + highlightColor
                        + ">lb</font></html> Pound")
                conversionTable[6][1] = "2.204622621848864"
                conversionTable[7][0] = ("<html><font color=" + highlightColor
                        + ">st</font></html> Stone")
                conversionTable[7][1] = "0.1574730444177760"
                conversionTable[8][0] = ("<html><font color=" + highlightColor
                        + ">t</font></html> Tonne")
                conversionTable[8][1] = ".001"
                conversionTable[9][0] = ("<html><font color=" + highlightColor
                        + ">ton</font></html> (US)")
                conversionTable[9][1] = "0.001102311310924"
                conversionTable[10][0] = ("<html><font color=" + highlightColor
                        + ">ton</font></html> (UK)")
                conversionTable[10][1] = "0.0009842065276111"
            } else {
                if (getString(R.string.time) == item) {
                    // Hour is the primary unit, at row 6 with factor 1. Shorter units multiply
                    // 3,600 seconds per hour, and longer ones divide: a day is 1/24, a week
                    // 1/24/7, and months and years use fixed lengths of 30, 365, 365.2422 and
                    // 365.25 days. With no default set for time, the table opens with Picosecond
                    // selected.
                    rows = 16
                    conversionTable = Array(maxRows) { Array(2) { "" } }
                    conversionTable[0][0] = ("<html><font color=" + highlightColor
                            + ">ps</font></html> Picosecond")
                    conversionTable[0][1] = "3,600*10^12"
                    conversionTable[1][0] = ("<html><font color=" + highlightColor
                            + ">ns</font></html> Nanosecond")
                    conversionTable[1][1] = "3,600*10^9"
                    conversionTable[2][0] = ("<html><font color=" + highlightColor
                            + ">\u03bcs</font></html> Microsecond")
                    conversionTable[2][1] = "3,600,000,000 "
                    conversionTable[3][0] = ("<html><font color=" + highlightColor
                            + ">ms</font></html> Millisecond")
                    conversionTable[3][1] = "3,600,000"
                    conversionTable[4][0] = ("<html><font color=" + highlightColor
                            + ">s</font></html> Second")
                    conversionTable[4][1] = "3,600"
                    conversionTable[5][0] = ("<html><font color=" + highlightColor
                            + ">min</font></html> Minute")
                    conversionTable[5][1] = "60"
                    conversionTable[6][0] = ("<html><font color=" + highlightColor
                            + ">h</font></html> Hour")
                    conversionTable[6][1] = "1"
                    conversionTable[7][0] = ("<html><font color=" + highlightColor
                            + ">d</font></html> Day")
                    conversionTable[7][1] = "1/24"
                    conversionTable[8][0] = ("<html><font color=" + highlightColor
                            + ">Week")
                    conversionTable[8][1] = "1/24/7"
                    conversionTable[9][0] = ("<html><font color=" + highlightColor
                            + ">Month")
                    conversionTable[9][1] = "1/24/30"
                    conversionTable[10][0] = ("<html><font color=" + highlightColor
                            + ">yr</font></html> Year")
                    conversionTable[10][1] = "1/24/365"
                    conversionTable[11][0] = ("<html><font color=" + highlightColor
                            + ">Year.2422")
                    conversionTable[11][1] = "1/24/365.2422"
                    conversionTable[12][0] = ("<html><font color=" + highlightColor
                            + ">Year.25 (Julian)")
                    conversionTable[12][1] = "1/24/365.25"
                    conversionTable[13][0] = ("<html><font color=" + highlightColor
                            + ">Decade")
                    conversionTable[13][1] = "1/24/365/10"
                    conversionTable[14][0] = ("<html><font color=" + highlightColor
                            + ">Century")
                    conversionTable[14][1] = "1/24/365/100"
                    conversionTable[15][0] = ("<html><font color=" + highlightColor
                            + ">Millennium")
                    conversionTable[15][1] = "1/24/365/1000"
                } else {
                    if (getString(R.string.area) == item) {
                        // Square meter is the primary unit, at row 3. Metric rows use two powers
                        // of ten per metric step: cm² is 10^4 because 100 cm per meter is squared,
                        // and hectare is 10^-4.
                        rows = 14
                        conversionTable = Array(maxRows) { Array(2) { "" } }
                        conversionTable[0][0] = (("<html><font color=" + highlightColor
                                + ">mm<sup><small>2</small></sup></font></html> Square millimeter"))
                        conversionTable[0][1] = "10^6"
                        conversionTable[1][0] = (("<html><font color=" + highlightColor
                                + ">cm<sup><small>2</small></sup></font></html> Square centimeter"))
                        conversionTable[1][1] = "10^4"
                        conversionTable[2][0] = (("<html><font color=" + highlightColor
                                + ">dm<sup><small>2</small></sup></font></html> Square decimeter"))
                        conversionTable[2][1] = "10^2"
                        conversionTable[3][0] = (("<html><font color=" + highlightColor
                                + ">m<sup><small>2</small></sup></font></html> Square meter"))
                        conversionTable[3][1] = "1"
                        conversionTable[4][0] = ("<html><font color=" + highlightColor
                                + ">are</font></html> (Square decameter)")
                        conversionTable[4][1] = "10^-2"
                        conversionTable[5][0] = ("<html><font color=" + highlightColor
                                + ">hectare</font></html> (Square hectometer)")
                        conversionTable[5][1] = "10^-4"
                        conversionTable[6][0] = (("<html><font color=" + highlightColor
                                + ">km<sup><small>2</small></sup></font></html> Square kilometer"))
                        conversionTable[6][1] = "10^-6"
                        conversionTable[7][0] = (("<html><font color=" + highlightColor
                                + ">in<sup><small>2</small></sup></font></html> Square inch"))
                        conversionTable[7][1] = "1550.0031058575361840"
                        conversionTable[8][0] = (("<html><font color=" + highlightColor
                                + ">ft<sup><small>2</small></sup></font></html> Square foot"))
                        conversionTable[8][1] = "10.7639104573440019"
                        conversionTable[9][0] = (("<html><font color=" + highlightColor
                                + ">yd<sup><small>2</small></sup></font></html> Square yard"))
                        conversionTable[9][1] = "1.1959900508160002"
                        conversionTable[10][0] = ("<html><font color=" + highlightColor
                                + ">acre")
                        conversionTable[10][1] = "0.0002471053824000"
                        conversionTable[11][0] = (("<html><font color=" + highlightColor
                                + ">mi<sup><small>2</small></sup></font></html> Square mile"))
                        conversionTable[11][1] = "0.0000003861021600"
                        conversionTable[12][0] = ("<html><font color=" + highlightColor
                                + ">homestead")
                        conversionTable[12][1] = "0.0000015444086400"
                        conversionTable[13][0] = ("<html><font color=" + highlightColor
                                + ">twp</font></html> Township")
                        conversionTable[13][1] = "0.0000000107250600"
                    } else {
                        if (getString(R.string.volume) == item) {
                            // Cubic meter is the primary unit, at row 7. Liter-based rows share
                            // the same base, so milliliter and cubic centimeter both get 10^6 and
                            // liter matches cubic decimeter at 10^3.
                            rows = 23
                            conversionTable = Array(maxRows) { Array(2) { "" } }
                            conversionTable[0][0] =(("<html><font color=" + highlightColor
                                    + ">mm<sup><small>3</small></sup></font></html> Cubic millimeter"))
                            conversionTable[0][1] = "10^9"
                            conversionTable[1][0] =(("<html><font color=" + highlightColor
                                    + ">cm<sup><small>3</small></sup></font></html> Cubic centimeter (cc)"))
                            conversionTable[1][1] = "10^6"
                            conversionTable[2][0] = (("<html><font color=" + highlightColor
                                    + ">dm<sup><small>3</small></sup></font></html> Cubic decimeter"))
                            conversionTable[2][1] = "10^3"
                            conversionTable[3][0] = ("<html><font color=" + highlightColor
                                    + ">ml</font></html> </font></html> Milliliter")
                            conversionTable[3][1] = "10^6"
                            conversionTable[4][0] = ("<html><font color=" + highlightColor
                                    + ">cl</font></html> </font></html> Centiliter")
                            conversionTable[4][1] = "10^5"
                            conversionTable[5][0] = ("<html><font color=" + highlightColor
                                    + ">dl</font></html> </font></html> Deciliter")
                            conversionTable[5][1] = "10^4"
                            conversionTable[6][0] = ("<html><font color=" + highlightColor
                                    + ">l</font></html> </font></html> liter")
                            conversionTable[6][1] = "10^3"
                            conversionTable[7][0] =(("<html><font color=" + highlightColor
                                    + ">m<sup><small>3</small></sup></font></html> cubic meter"))
                            conversionTable[7][1] = "1"
                            conversionTable[8][0] =(("<html><font color=" + highlightColor
                                    + ">dam<sup><small>3</small></sup></font></html> (cubic decameter)"))
                            conversionTable[8][1] = "10^-3"
                            conversionTable[9][0] =(("<html><font color=" + highlightColor
                                    + ">hm<sup><small>3</small></sup></font></html> (cubic hectometer)"))
                            conversionTable[9][1] = "10^-6"
                            conversionTable[10][0] =(("<html><font color=" + highlightColor
                                    + ">km<sup><small>3</small></sup></font></html> cubic kilometer"))
                            conversionTable[10][1] = "10^-9"
                            conversionTable[11][0] =(("<html><font color=" + highlightColor
                                    + ">in<sup><small>3</small></sup></font></html> Cubic inch"))
                            conversionTable[11][1] = "61023.7440947312643402"
                            conversionTable[12][0] =(("<html><font color=" + highlightColor
                                    + ">ft<sup><small>3</small></sup></font></html> Cubic foot"))
                            conversionTable[12][1] = "35.3146667214880026"
                            conversionTable[13][0] =(("<html><font color=" + highlightColor
                                    + ">yd<sup><small>3</small></sup></font></html> Cubic yard"))
                            conversionTable[13][1] = "1.3079506193143704"
                            conversionTable[14][0] = ("<html><font color=" + highlightColor
                                    + ">fl Oz (US)</font></html> Fluid ounce")
                            conversionTable[14][1] = "33814.0227018424338894"
                            conversionTable[15][0] = ("<html><font color=" + highlightColor
                                    + ">fl Oz (UK)</font></html> Fluid ounce")
                            conversionTable[15][1] = "35195.0797278559984989"
                            conversionTable[16][0] = ("<html><font color=" + highlightColor
                                    + ">pt (UK)</font></html> Pint")
                            conversionTable[16][1] = "1759.7539863928000159"
                            conversionTable[17][0] = ("<html><font color=" + highlightColor
                                    + ">qt (UK)</font></html> Quart")
                            conversionTable[17][1] = "879.8769931964"
                            conversionTable[18][0] = ("<html><font color=" + highlightColor
                                    + ">qt (US)</font></html> Quart")
                            conversionTable[18][1] = "1056.6882094325760590"
                            conversionTable[19][0] = ("<html><font color=" + highlightColor
                                    + ">gal (US)</font></html> Gallon")
                            conversionTable[19][1] = "264.1720523581440148"
                            conversionTable[20][0] = ("<html><font color=" + highlightColor
                                    + ">gal (UK)</font></html> Gallon")
                            conversionTable[20][1] = "219.9692482991"
                            conversionTable[21][0] = ("<html><font color=" + highlightColor
                                    + ">bl (US Oil)</font></html> Barrel")
                            conversionTable[21][1] = "6.289810770432"
                            conversionTable[22][0] = ("<html><font color=" + highlightColor
                                    + ">bl (UK Beer)</font></html> Barrel")
                            // The UK beer barrel is written as UK gallons per cubic meter divided
                            // by 36 gallons per barrel.
                            conversionTable[22][1] = "219.9692482991/36"
                        } else {
                            if (getString(R.string.speed) == item) {
                                // Speed, power, pressure, bits and bytes, and constants load
                                // through helper methods. Each one repoints conversionTable itself
                                // and returns its own row count.
                                rows = loadSpeed()
                            } else {
                                if (getString(R.string.force) == item) {
                                    // Newton is the primary unit, at row 0, which is also the
                                    // default selection.
                                    rows = 4
                                    conversionTable = Array(maxRows) { Array(2) { "" } }
                                    conversionTable[0][0] = ("<html><font color=" + highlightColor
                                            + ">N</font></html> Newton")
                                    conversionTable[0][1] = "1"
                                    conversionTable[1][0] = ("<html><font color=" + highlightColor
                                            + ">kgF</font></html> Kilogram Force")
                                    conversionTable[1][1] = ".101971621"
                                    conversionTable[2][0] = ("<html><font color=" + highlightColor
                                            + ">lbF</font></html> Pound Force")
                                    conversionTable[2][1] = ".224808943"
                                    conversionTable[3][0] = ("<html><font color=" + highlightColor
                                            + ">dyne</font></html> Dyne")
                                    conversionTable[3][1] = "100000"
                                } else {
                                    if (getString(R.string.energy_work) == item) {
                                        rows = 6
                                        // Shows a long toast with the matched quantity text each
                                        // time this table loads.
                                        Toast.makeText(this, "ew: " + item, Toast.LENGTH_LONG).show()
                                        conversionTable = Array(maxRows) { Array(2) { "" } }
                                        conversionTable[0][0] = ("<html><font color=" + highlightColor
                                                + ">J</font></html>  Joule")
                                        // Joule is the primary unit. kWh is 2.777777777778*10^-7,
                                        // that is 1/3,600,000 kWh per joule, and erg uses commas
                                        // that onClick strips.
                                        conversionTable[0][1] = "1"
                                        conversionTable[1][0] = ("<html><font color=" + highlightColor
                                                + ">cal</font></html> Calorie")
                                        conversionTable[1][1] = "0.2388458966275"
                                        conversionTable[2][0] = ("<html><font color=" + highlightColor
                                                + ">BTU</font></html> British Thermal Unit")
                                        conversionTable[2][1] = "0.0009478169879134"
                                        conversionTable[3][0] = ("<html><font color=" + highlightColor
                                                + ">kWh</font></html> Kilowatt-hour")
                                        conversionTable[3][1] = "2.777777777778*10^-7"
                                        conversionTable[4][0] = ("<html><font color=" + highlightColor
                                                + ">eV</font></html> Electron-volt")
                                        conversionTable[4][1] = "6241457005723417000"
                                        conversionTable[5][0] = ("<html><font color=" + highlightColor
                                                + ">erg</font></html> Erg")
                                        conversionTable[5][1] = "10,000,000"
                                    } else {
                                        if (getString(R.string.quantity_power) == item) {
                                            rows = loadPower()
                                        } else {
                                            if (getString(R.string.pressure) == item) {
                                                rows = loadPressure()
                                            } else {
                                                if (getString(R.string.bits_and_bytes) == item) {
                                                    rows = loadBitsAndBytes()
                                                } else {
                                                    // Constants are matched last. If no resource
                                                    // matches, rows stays 0 and conversionTable keeps
                                                    // whatever it held before, so onCreate hides every
                                                    // row.
                                                    if (getString(R.string.constants) == item) {
                                                        rows = loadConstants()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rows
    }

    //____________Listener for unit buttons__________________________________
    override fun onClick(view: View) {
        // Handles both kinds of button. A value button sends its text back to the caller, and a
        // label button makes its row the reference unit and recomputes every visible value.
        val bundle = Bundle()
        val clickedID = view.id
        // Label ids are row indices 0 and above, so a negative id can only come from a value
        // button.
        if (clickedID < 0) {
            //A value button (without id) was clicked: return its value to the caller
            // The returned value is the button's displayed text. That is the formatted result of
            // the last conversion, or the raw constant string for Constants.
            bundle.putString("convertionValue", (view as AppCompatButton).text.toString())
            // The result goes back with RESULT_OK under the key "convertionValue", spelled exactly
            // as written here. finish closes this screen, so nothing after the return runs.
            val returnIntent = Intent()
            returnIntent.putExtras(bundle)
            setResult(RESULT_OK, returnIntent)
            finish()
            return
        }
        // Un-highlights the previous selection before the new one is colored, so only one value
        // shows green at a time. On the first call previousButton is null and this step is
        // skipped.
        if (previousButton != null) (previousButton as AppCompatButton).setTextColor(Color.WHITE)
        // The selected row's factor becomes a shared divisor. Every row then shows factor_r /
        // factor_selected, the number of unit r that make one selected unit. For example, in
        // Length, picking km (0.001) turns the meter row into (1)/(0.001) = 1000 and the km row
        // into 1.
        val selectedDivisor = "/(" + conversionTable[clickedID][1] + ")"
        selectedButton = buttons[clickedID][1]
        selectedButton!!.setTextColor(Color.GREEN)
        for (r in 0 until rowCount) {
            //Express every unit relative to the selected one
            var expr = "(" + conversionTable[r][1] + ")" + selectedDivisor
            // Rewrites E notation into the ^ power form and drops thousands separators from the
            // whole expression, divisor included. For example, (3.33564095198152E-9)/(1) becomes
            // (3.33564095198152*10^-9)/(1). Labels are never part of expr, so their text is
            // unaffected.
            expr = expr.replace("E", "*10^")
            expr = expr.replace(",", "")
            // Each row is parsed and evaluated again on every selection; a factor like "1/24/365"
            // is kept as text, not cached as a number.
            val rawValue = MathUtil(expr).evaluateNumeric()
            buttons[r][1]!!.text =
                MathUtil.formatStyled(rawValue, 12, 0)
        }
        // Remembered so the next selection can reset this button's color.
        previousButton = selectedButton
    }

    /**
     * Gigabyte is the primary unit, at row 6 with factor 1. Decimal units scale by 1000 per step,
     * with bytes at 10^9 and TB at 1/1000. Binary units divide 10^9 bytes by a power of two, for
     * example kiB is 10^9/2^10 = 976,562.5 per GB.
     */
    fun loadBitsAndBytes(): Int {
        // Must equal the highest index written plus one, 13 + 1 = 14, so onCreate shows exactly
        // the filled rows.
        val rows = 14
        conversionTable = Array(maxRows) { Array(2) { "" } }
        conversionTable[0][0] = ("<html><font color=" + highlightColor
                + ">bit</font></html>  Bits")
        conversionTable[0][1] = "8*10^9"
        conversionTable[1][0] = ("<html><font color=" + highlightColor
                + ">B</font></html> Bytes")
        conversionTable[1][1] = "10^9"
        conversionTable[2][0] = ("<html><font color=" + highlightColor
                + ">kB</font></html> KiloBytes")
        conversionTable[2][1] = "10^6"
        conversionTable[3][0] = ("<html><font color=" + highlightColor
                + ">kiB</font></html> kibiBytes")
        conversionTable[3][1] = "10^9/2^10"
        conversionTable[4][0] = ("<html><font color=" + highlightColor
                + ">MB</font></html> MegaBytes")
        conversionTable[4][1] = "1000"
        conversionTable[5][0] = ("<html><font color=" + highlightColor
                + ">MeB</font></html> MebiBytes")
        conversionTable[5][1] = "10^9/2^20"
        conversionTable[6][0] = ("<html><font color=" + highlightColor
                + ">GB</font></html> GigaBytes")
        conversionTable[6][1] = "1"
        conversionTable[7][0] = ("<html><font color=" + highlightColor
                + ">GiB</font></html> GibiBytes")
        conversionTable[7][1] = "10^9/2^30"
        conversionTable[8][0] = ("<html><font color=" + highlightColor
                + ">TB</font></html> TeraBytes")
        conversionTable[8][1] = "1/1000"
        conversionTable[9][0] = ("<html><font color=" + highlightColor
                + ">TeB</font></html> TebiBytes")
        conversionTable[9][1] = "10^9/2^40"
        conversionTable[10][0] = ("<html><font color=" + highlightColor
                + ">PB</font></html> PetaBytes")
        conversionTable[10][1] = "10^-6"
        conversionTable[11][0] = ("<html><font color=" + highlightColor
                + ">PiB</font></html> PebiBytes")
        conversionTable[11][1] = "10^9/2^50"
        conversionTable[12][0] = ("<html><font color=" + highlightColor
                + ">EB</font></html> ExaBytes")
        conversionTable[12][1] = "10^-9"
        conversionTable[13][0] = ("<html><font color=" + highlightColor
                + ">EiB</font></html> ExbiBytes")
        conversionTable[13][1] = "10^9/2^60"

        return rows
    }

    //_______________Load constants labels and their values___________
    fun loadConstants(): Int {
        // Assigns the constantRows array itself, not a copy, so the writes below also change
        // constantRows. Unlike the other loaders it does not start from a fresh array, but every
        // index from 0 to 50 is written below anyway.
        conversionTable = constantRows
        // styleHeaderRow reaches into table rows by index, so this only works because onCreate
        // built every row before calling loadTable. The header rows are 0, 6, 11, 25 and 38.
        styleHeaderRow(0) //make the row look like a sub-title
        // Header titles are plain text or simple HTML; the same Html.fromHtml pass in onCreate
        // turns the <br> in later titles into a line break.
        conversionTable[0][0] = "Popular" //title
        // The value text of a header row is set, but it is never seen, because styleHeaderRow
        // makes that value cell GONE.
        conversionTable[0][1] = ""
        conversionTable[1][0] = ("<html><font color=" + highlightColor + ">m/s\u00b2</font>"
                + " Standard<br>gravity "
                + "<font color=" + accentColor + ">"
                + "g" + "</font>"
                + ", "
                + "<font color=" + accentColor
                + ">"
                + "g<sub>0</sub>"
                + "</font></html")
        // Values here are display strings, not expressions. Constant labels have no listener, so
        // onClick never evaluates them, and spaces, commas and E notation stay as written. A
        // tapped value is returned exactly in this form.
        conversionTable[1][1] = "" + "9.80665"
        conversionTable[2][0] = ("<html><font color=" + highlightColor + ">"
                + "m\u00b3/(kg.s\u00b2)</font>"
                + " Newtonian constant of<br>gravitation "
                + "<font color=" + accentColor + ">"
                + "G"
                + "</font></html")
        // Tapping this value returns "6.67384 E-11", including its inner space, to the caller.
        conversionTable[2][1] = "" + "6.67384 E-11"
        conversionTable[3][0] = ("<html><font color=" + highlightColor + ">"
                + "m/s"
                + "</font> Speed of sound "
                + "<font color=" + accentColor
                + ">"
                + ""
                + "</font></html")
        conversionTable[3][1] = "" + "343"
        conversionTable[4][0] = ("<html><font color=" + highlightColor + ">"
                + "m/s"
                + "</font> Speed of light "
                + "<font color=" + accentColor
                + ">"
                + "c"
                + "</font></html")
        conversionTable[4][1] = "" + "299 792 458"
        conversionTable[5][0] = ("<html><font color=" + highlightColor + ">"
                + "/mol</font> Avogadro's<br>number "
                + "<font color=" + accentColor + ">"
                + "L"
                + "</font></html")
        conversionTable[5][1] = "" + "6.02214129*10^23"

        styleHeaderRow(6) //make the row look like a sub-title
        conversionTable[6][0] = "Universal Constants" //title
        // factor is 1.0 here, so this hidden cell holds the text "1.0".
        conversionTable[6][1] = ""+factor
        conversionTable[7][0] = ("<html><font color=" + highlightColor + ">"
                + "m\u00b3/(kg.s\u00b2)</font>"
                + " Newtonian constant of<br>gravitation "
                + "<font color=" + accentColor + ">"
                + "G"
                + "</font></html")
        conversionTable[7][1] = "" + "6.67384 E-11"
        conversionTable[8][0] = ("<html><font color=" + highlightColor + ">"
                + "m/s"
                + "</font> Speed of light "
                + "<font color=" + accentColor
                + ">"
                + "c"
                + "</font></html")
        conversionTable[8][1] = "" + "299 792 458"
        conversionTable[9][0] = ("<html><font color=" + highlightColor + ">"
                + "J.s"
                + "</font> Planck constant "
                + "<font color=" + accentColor
                + ">"
                + "h"
                + "</font></html")
        conversionTable[9][1] = "" + "6.626 069 57 E-34"
        conversionTable[10][0] = ("<html><font color=" + highlightColor + ">"
                + "J.s"
                + "</font> Reduced Planck<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "h_"
                + "</font></html")
        conversionTable[10][1] = "" + "1.054 571 726 E-34"
        styleHeaderRow(11) //make the row look like a sub-title
        conversionTable[11][0] = "Physico-chemical<br>Constants" //title
        // Like every header row, this value cell is hidden; its text repeats the value of the row
        // above.
        conversionTable[11][1] = "" + "1.054 571 726 E-34"

        conversionTable[12][0] = ("<html><font color=" + highlightColor + ">"
                + "kg"
                + "</font> Atomic mass<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "m<sub>u</sub>"
                + "</font></html>")
        conversionTable[12][1] = "" + "1.660 538 921*10^-27"
        conversionTable[13][0] = ("<html><font color=" + highlightColor + ">"
                + "/mol</font>"
                + " Avogadro's<br>number "
                + "<font color=" + accentColor + ">"
                + "L"
                + "</font></html")
        conversionTable[13][1] = "" + "6.02214129*10^23"
        conversionTable[14][0] = ("<html><font color=" + highlightColor + ">"
                + "J/K"
                + "</font> Boltzmann<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "k<sub>B</sub>"
                + "</font></html>")
        conversionTable[14][1] = "" + "1.380 6488*10^-23"
        conversionTable[15][0] = ("<html><font color=" + highlightColor + ">"
                + "C/mol"
                + "</font> Faraday<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "F"
                + "</font></html>")
        conversionTable[15][1] = "" + "96,485.3365"
        conversionTable[16][0] = ("<html><font color=" + highlightColor + ">"
                + "/m\u00b3</font> Loschmidt<br>constan "
                + "<font color=" + accentColor
                + ">"
                + "n<sub>0</sub>"
                + "</font></html>")
        conversionTable[16][1] = "" + "2.686 7805*10^25"
        conversionTable[17][0] = ("<html><font color=" + highlightColor + ">"
                + "J/(K.mol)</font> Gas<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "R"
                + "</font></html>")
        conversionTable[17][1] = "" + "8.314 4621"
        conversionTable[18][0] = ("<html><font color=" + highlightColor + ">"
                + "W.m"
                + "</font> First radiation<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "c<sub>1</sub>"
                + "</font></html>")
        conversionTable[18][1] = "" + "3.741 771 53*10^-16"
        conversionTable[19][0] = ("<html><font color=" + highlightColor + ">"
                + "m.K"
                + "</font> Second radiation<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "c<sub>2</sub>"
                + "</font></html>")
        conversionTable[19][1] = "" + "1.438 7770*10^-2"
        conversionTable[20][0] = ("<html><font color=" + highlightColor + ">"
                + "J.s/mol"
                + "</font> Molar Planck<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "N<sub>A</sub>h"
                + "</font></html>")
        conversionTable[20][1] = "" + "3.990 312 7176*10^-10"
        conversionTable[21][0] = ("<html><font color=" + highlightColor + ">"
                + "m\u00b3/mol"
                + "</font> Molar volume<br>of an ideal gas "
                + "<font color=" + accentColor
                + ">"
                + "V<sub>m</sub>"
                + "</font></html>")
        conversionTable[21][1] = "" + "2.271 0953*10^-2"
        conversionTable[22][0] = ("<html><font color=" + highlightColor + ">"
                + ""
                + "</font> Sackur-Tetrode<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "S<sub>0</sub>/R"
                + "</font></html>")
        conversionTable[22][1] = "" + "-1.151 7078"
        conversionTable[23][0] = ("<html><font color=" + highlightColor + ">"
                + "W/(m\u00b2\u00b7K\u00b4)"
                + "</font> Stefan\u2013Boltzmann<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "\u03c3"
                + "</font></html>")
        conversionTable[23][1] = "" + "5.670 373*10^-8"
        conversionTable[24][0] = ("<html><font color=" + highlightColor + ">"
                + "m.K"
                + "</font> Wien displacement<br>law constant "
                + "<font color=" + accentColor
                + ">"
                + "b"
                + "</font></html>")
        conversionTable[24][1] = "" + "2.897 7721*10^-3"
        styleHeaderRow(25) //make the row look like a sub-title
        conversionTable[25][0] = "Atomic and Nuclear<br>Constants" //title
        conversionTable[25][1] = "" + "2.897 7721*10^-3"
        conversionTable[26][0] = ("<html><font color=" + highlightColor + ">"
                + "m"
                + "</font> Bohr radius "
                + "<font color=" + accentColor
                + ">"
                + "\u03b1<sub>0</sub>"
                + "</font></html>")
        conversionTable[26][1] = "" + "5.291 772 109 2*10^-11"
        conversionTable[27][0] = ("<html><font color=" + highlightColor + ">"
                + "m"
                + "</font> Classical electron<br>radius "
                + "<font color=" + accentColor
                + ">"
                + "r<sub>e</sub>"
                + "</font></html>")
        conversionTable[27][1] = "" + "2.817 940 3267*10^-15"

        conversionTable[28][0] = ("<html><font color=" + highlightColor + ">"
                + "kg"
                + "</font> Electron mass "
                + "<font color=" + accentColor
                + ">"
                + "m<sub>e</sub>"
                + "</font></html>")
        conversionTable[28][1] = "" + "9.109 382 91*10^-31"
        conversionTable[29][0] = ("<html><font color=" + highlightColor + ">"
                + "Ge/V\u00b2"
                + "</font> Fermi coupling constant "
                + "<font color=" + accentColor
                + ">"
                + "G<sub>F</sub>/(hc)\u00b3"
                + "</font></html>")
        conversionTable[29][1] = "" + "1.166 364*10^-5"
        conversionTable[30][0] = ("<html><font color=" + highlightColor + ">"
                + ""
                + "</font> Fine-structure<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "\u03b1"
                + "</font></html>")
        conversionTable[30][1] = "" + "7.297 352 5698*10^-3"
        conversionTable[31][0] = ("<html><font color=" + highlightColor + ">"
                + "J"
                + "</font> Hartree energy "
                + "<font color=" + accentColor
                + ">"
                + "E<sub>h</sub>"
                + "</font></html>")
        conversionTable[31][1] = "" + "4.359 744 34*10^-18"
        conversionTable[32][0] = ("<html><font color=" + highlightColor + ">"
                + "kg"
                + "</font> Proton mass "
                + "<font color=" + accentColor
                + ">"
                + "m<sub>p</sub>"
                + "</font></html>")
        conversionTable[32][1] = "" + "1.672 621 777*10^-27"
        conversionTable[33][0] = ("<html><font color=" + highlightColor + ">"
                + "m\u00b2/s"
                + "</font> quantum of<br>circulation "
                + "<font color=" + accentColor
                + ">"
                + "h/2m<sub>e</sub>"
                + "</font></html>")
        conversionTable[33][1] = "" + "3.636 947 5520*10^-4"
        conversionTable[34][0] = ("<html><font color=" + highlightColor + ">"
                + "/m"
                + "</font> Rydberg<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "R<sub>\u221e</sub>"
                + "</font></html>")
        conversionTable[34][1] = "" + "10,973,731.568 539"
        conversionTable[35][0] = ("<html><font color=" + highlightColor + ">"
                + "m\u00b2"
                + "</font> Thomson cross section "
                + "<font color=" + accentColor
                + ">"
                + ""
                + "</font></html>")
        conversionTable[35][1] = "" + "6.652 458 734*10^-29"
        conversionTable[36][0] = ("<html><font color=" + highlightColor + ">"
                + ""
                + "</font> Weak mixing angle "
                + "<font color=" + accentColor
                + ">"
                + ""
                + "</font></html>")
        conversionTable[36][1] = "" + "0.2223"
        conversionTable[37][0] = ("<html><font color=" + highlightColor + ">"
                + ""
                + "</font> Efimov factor "
                + "<font color=" + accentColor
                + ">"
                + ""
                + "</font></html>")
        conversionTable[37][1] = "" + "22.7"
        styleHeaderRow(38) //make the row look like a sub-title
        conversionTable[38][0] = "Electromagnetic<br>Constants" //title
        conversionTable[38][1] = "" + "22.7"
        conversionTable[39][0] = ("<html><font color=" + highlightColor + ">"
                + "N/A\u00b2"
                + "</font> Magnetic constant "
                + "<font color=" + accentColor
                + ">"
                + "\u03bc<sub>0</sub>"
                + "</font></html")
        // The π character is kept as plain text in the display string; the value is shown and
        // returned as written and is not computed.
        conversionTable[39][1] = "" + "4\u03c0*10^-7"
        conversionTable[40][0] = ("<html><font color=" + highlightColor + ">"
                + "F/m"
                + "</font> Electric constant "
                + "<font color=" + accentColor
                + ">"
                + "\u03b5<sub>0</sub>"
                + "</font></html")
        conversionTable[40][1] = "" + "8.854 187 817*10^-12"
        conversionTable[41][0] = ("<html><font color=" + highlightColor + ">"
                + "\u03a9"
                + "</font> Characteristic<br>impedance of vacuum "
                + "<font color=" + accentColor
                + ">"
                + "Z<sub>0</sub>"
                + "</font></html")
        conversionTable[41][1] = "" + "376.730 313 461"
        conversionTable[42][0] = ("<html><font color=" + highlightColor + ">"
                + "N.m\u00b2C/\u00b2"
                + "</font> Coulomb's<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "k<sub>e</sub>"
                + "</font></html")
        conversionTable[42][1] = "" + "8.987 551 787*10^9"
        conversionTable[43][0] = ("<html><font color=" + highlightColor + ">"
                + "C"
                + "</font> Elementary charge "
                + "<font color=" + accentColor
                + ">"
                + "e"
                + "</font></html")
        conversionTable[43][1] = "" + "1.602 176 565*10^-19"
        conversionTable[44][0] = ("<html><font color=" + highlightColor + ">"
                + "J/T"
                + "</font> Bohr magneton "
                + "<font color=" + accentColor
                + ">"
                + "\u03bc<sub>B</sub>"
                + "</font></html")
        conversionTable[44][1] = "" + "9.274 009 68*10^-24"
        conversionTable[45][0] = ("<html><font color=" + highlightColor + ">"
                + "S"
                + "</font> Conductance<br>quantum "
                + "<font color=" + accentColor
                + ">"
                + "G<sub>0</sub>"
                + "</font></html")
        conversionTable[45][1] = "" + "7.748 091 7346*10^-5"
        conversionTable[46][0] = ("<html><font color=" + highlightColor + ">"
                + " \u03a9"
                + "</font> Inverse conductance<br>quantum "
                + "<font color=" + accentColor
                + ">"
                + "/G<sub>0</sub>"
                + "</font></html")
        conversionTable[46][1] = "" + "12 906.403 7217"
        conversionTable[47][0] = ("<html><font color=" + highlightColor + ">"
                + "Hz/V"
                + "</font> Josephson<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "K<sub>J</sub>"
                + "</font></html")
        conversionTable[47][1] = "" + "4.835 978 70*10^14"
        conversionTable[48][0] = ("<html><font color=" + highlightColor + ">"
                + "Wb"
                + "</font> Magnetic flux<br>quantum "
                + "<font color=" + accentColor
                + ">"
                + "\u03c6<sub>0</sub>"
                + "</font></html")
        conversionTable[48][1] = "" + "2.067 833 758*10^-15"
        conversionTable[49][0] = ("<html><font color=" + highlightColor + ">"
                + "J/T"
                + "</font> Nuclear<br>magneton "
                + "<font color=" + accentColor
                + ">"
                + "\u03bc<sub>N</sub>"
                + "</font></html")
        conversionTable[49][1] = "" + "5.050 783 53*10^-27"
        conversionTable[50][0] = ("<html><font color=" + highlightColor + ">"
                + "\u03a9"
                + "</font> Von Klitzing<br>constant "
                + "<font color=" + accentColor
                + ">"
                + "R<sub>K</sub>"
                + "</font></html")
        conversionTable[50][1] = "" + "25 812.807 4434"

        // Returns the row count as a literal: rows 0 through 50 make 51, within the 54 slots of
        // maxRows.
        return 51
    }

    /**
     * Watt is the primary unit, at row 0 with factor 1. It is also the default selection, since no
     * default index is set for power.
     */
    fun loadPower(): Int {
        conversionTable = Array(maxRows) { Array(2) { "" } }
        //By definition, 1W is the same as 1 J/s
        conversionTable[0][0] = ("<html><font color=" + highlightColor
                + ">W</font></html>  Watt")
        conversionTable[0][1] = "1"
        conversionTable[1][0] = ("<html><font color=" + highlightColor
                + ">J/s</font></html> Joule/second")
        conversionTable[1][1] = "1"
        // based on the standard that 550 ft.lbf/s = 1 hp => 1 hp = 745.699872 W
        // horsepower (mechanical)
        conversionTable[2][0] = ("<html><font color=" + highlightColor
                + ">hp (mechanical)</font></html> Horsepower")
        // Horsepower rows are the reciprocal of watts per horsepower; for example, 1 W is 1/746 ≈
        // 0.00134 electrical hp.
        conversionTable[2][1] = "1/745.699872"
        // horsepower (electrical)
        conversionTable[3][0] = ("<html><font color=" + highlightColor
                + ">hp (electrical)</font></html> Horsepower")
        conversionTable[3][1] = "1/746"
        // Horsepower (metric)
        conversionTable[4][0] = ("<html><font color=" + highlightColor
                + ">hp (metric)</font></html> Horsepower")
        conversionTable[4][1] = "1/735.49875"
        // Foot pound-force per second
        conversionTable[5][0] = ("<html><font color=" + highlightColor
                + ">ft.lbf/s</font></html> foot pound-force/second")
        // Foot pound-force per second multiplies 550 ft.lbf/s per hp by hp per watt:
        // 550/745.699872 ≈ 0.7376 per watt.
        conversionTable[5][1] = "550/745.699872"

        // Six rows, indices 0 to 5.
        return 6
    }

    /**
     * Pascal is the primary unit and the default selection. N/m² repeats factor 1 because the two
     * units are equal, so both rows always show the same value.
     */
    fun loadPressure(): Int {
        conversionTable = Array(maxRows) { Array(2) { "" } }
        conversionTable[0][0] = ("<html><font color=" + highlightColor +
                ">Pa</font></html>  Pascal")
        conversionTable[0][1] = "1"
        conversionTable[1][0] = ("<html><font color=" + highlightColor
                + ">N/m<sup><small>2</small></sup></font></html> Newton/sq meter")
        conversionTable[1][1] = "1"
        conversionTable[2][0] = ("<html><font color=" + highlightColor
                + ">kgF/m<sup><small>2</small></sup></font></html> Kilogram force/sq meter")
        conversionTable[2][1] = "0.1019716212978"

        conversionTable[3][0] = ("<html><font color=" + highlightColor
                + ">psf</font></html> pounds/sq foot")
        conversionTable[3][1] = "0.0208854563254560"
        conversionTable[4][0] = ("<html><font color=" + highlightColor
                + ">psi</font></html> pounds/sq inch")
        conversionTable[4][1] = "0.000145037891149"
        conversionTable[5][0] = ("<html><font color=" + highlightColor
                + ">b</font></html> Bar")
        // Bar is 100,000 Pa, so one pascal is 0.00001 bar. Selecting bar makes the Pa row show
        // (1)/(0.00001) = 100,000.
        conversionTable[5][1] = "0.00001"

        conversionTable[6][0] = ("<html><font color=" + highlightColor
                + ">mb</font></html> Millibar")
        conversionTable[6][1] = "0.01"
        conversionTable[7][0] = ("<html><font color=" + highlightColor
                + ">atm</font></html> Atmosphere")
        conversionTable[7][1] = "0.00000986923266716"

        conversionTable[8][0] = ("<html><font color=" + highlightColor
                + ">mmHg</font></html> Millimeter of mercury")
        // Millimeter of mercury and torr carry the same factor, so they always show the same
        // value.
        conversionTable[8][1] = "0.007500616827042"
        conversionTable[9][0] = ("<html><font color=" + highlightColor
                + ">torr</font></html> Torr")
        conversionTable[9][1] = "0.007500616827042"

        // Ten rows, indices 0 to 9.
        return 10
    }

    /**
     * Meter per second is the primary unit, at row 6 with factor 1, which onCreate selects by
     * default for speed.
     */
    fun loadSpeed(): Int {
        conversionTable = Array(maxRows) { Array(2) { "" } }

        conversionTable[0][0] = ("<html><font color=" + highlightColor
                + ">km/h</font></html> Kilometer/Hour")
        // km/h is 3.6 per m/s. The per-minute and per-second variants divide by 60 and 3600,
        // giving .06 and 0.001.
        conversionTable[0][1] = "3.6"
        conversionTable[1][0] = ("<html><font color=" + highlightColor
                + ">km/min</font></html> Kilometer/Minute")
        conversionTable[1][1] = ".06"
        conversionTable[2][0] = ("<html><font color=" + highlightColor
                + ">km/s</font></html> Kilometer/Second")
        conversionTable[2][1] = "0.001"
        conversionTable[3][0] = ("<html><font color=" + highlightColor
                + ">mi/h</font></html> Mile/Hour")
        conversionTable[3][1] = "2.236936292054"
        conversionTable[4][0] = ("<html><font color=" + highlightColor
                + ">mi/min</font></html> Mile/Minute")
        // Mile rows start from miles per hour per m/s and divide by 60 or 3600 for the per-minute
        // and per-second forms.
        conversionTable[4][1] = "2.236936292054/60"
        conversionTable[5][0] = ("<html><font color=" + highlightColor
                + ">mi/s</font></html> Mile/Second")
        conversionTable[5][1] = "2.236936292054/3600"
        conversionTable[6][0] = ("<html><font color=" + highlightColor
                + ">m/s</font></html> Meter/Second")
        conversionTable[6][1] = "1"
        conversionTable[7][0] = ("<html><font color=" + highlightColor
                + ">cm/s</font></html> Centimeter/Second")
        conversionTable[7][1] = "100"
        conversionTable[8][0] = ("<html><font color=" + highlightColor
                + ">in/s</font></html> Inch/Second")
        // Inch-based rows share one figure, inches per meter: feet divide it by 12, yards by 36,
        // and per-minute rows multiply by 60 seconds.
        conversionTable[8][1] = "39.37007874016"
        conversionTable[9][0] = ("<html><font color=" + highlightColor
                + ">in/min</font></html> Inch/Minute")
        conversionTable[9][1] = "39.37007874016*60"
        conversionTable[10][0] = ("<html><font color=" + highlightColor
                + ">ft/s</font></html> Foot/Second")
        conversionTable[10][1] = "39.37007874016/12"
        conversionTable[11][0] = ("<html><font color=" + highlightColor
                + ">ft/min</font></html> Foot/Minute")
        conversionTable[11][1] = "39.37007874016/12*60"
        conversionTable[12][0] = ("<html><font color=" + highlightColor
                + ">yd/s</font></html> Yard/Second")
        conversionTable[12][1] = "39.37007874016/36"
        conversionTable[13][0] = ("<html><font color=" + highlightColor
                + ">yd/min</font></html> Yard/Minute")
        conversionTable[13][1] = "39.37007874016/36*60"
        conversionTable[14][0] = ("<html><font color=" + highlightColor
                + ">kn</font></html> Knot")
        conversionTable[14][1] = "1.943844492441 "
        conversionTable[15][0] = ("<html><font color=" + highlightColor
                + ">M</font></html> Mach")
        // The reciprocal of this factor is 343 m/s, the same speed of sound listed among the
        // constants.
        conversionTable[15][1] = "0.002915451895044"
        conversionTable[16][0] = ("<html><font color=" + highlightColor
                + ">c</font></html> Speed of light")
        // Written in E notation, which onClick rewrites to *10^-9 before evaluation.
        conversionTable[16][1] = "3.33564095198152E-9"

        // Seventeen rows, indices 0 to 16.
        return 17
    }

    /**
     * Turns one grid row into a section header: it hides the value cell, stretches the label
     * across both columns and paints it black. It requires table to already hold a TableRow at
     * that index whose first child is an AppCompatButton, as onCreate builds.
     */
    fun styleHeaderRow(row: Int) {
        // The index must be below maxRows; past the last row getChildAt returns null and this cast
        // fails.
        val tableRow = table.getChildAt(row) as TableRow
        // 10 px of top padding separates each section from the rows above it.
        tableRow.setPadding(0, 10, 0, 0)
        (tableRow.getChildAt(1)).visibility = View.GONE
        val titleCell = tableRow.getChildAt(0) as AppCompatButton
        // TableRow gave the child TableRow.LayoutParams when it was added, so this cast holds.
        val params = titleCell.layoutParams as TableRow.LayoutParams
        params.span = 2 // join 2 columns
        // Reassigning layoutParams triggers a new layout pass, so the span takes effect.
        titleCell.layoutParams = params
        // Replaces the START gravity set in onCreate and places the title at the bottom of its
        // cell, below the added top padding.
        titleCell.gravity = Gravity.BOTTOM
        // The black background overrides the gray stripe that onCreate gave constant labels.
        titleCell.setBackgroundColor(Color.BLACK)
    }
}
