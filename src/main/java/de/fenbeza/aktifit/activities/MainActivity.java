/*
 * Runs the app's main screen: a three-page ViewPager kept in step with three action bar tabs,
 * header buttons that jump to the first page, the settings screen or the add screen, and click
 * handlers that redraw the activity and workout line charts for a chosen range. onCreate reads the
 * stored login and profile strings from a private preferences file, then builds the tabs and pager
 * before wiring the buttons. Tab and page selection meet in currentTabPosition, which
 * onBackPressed reads to return to the first page before leaving. Each chart handler redraws
 * through a new Charting instance, swaps the three range buttons' backgrounds and records the
 * range in preferences.
 */
package de.fenbeza.aktifit.activities;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.chart.view.LineChartView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.adapters.SectionsPagerAdapter;
import de.fenbeza.aktifit.utils.AppRater;
import de.fenbeza.aktifit.utils.Charting;

/**
 * Acts as the TabListener for its own action bar tabs, so tab clicks arrive in onTabSelected here.
 */
public class MainActivity extends AppCompatActivity implements ActionBar.TabListener {
    /**
     * Static, so it is shared by every instance and readable without a reference to one; true only
     * between onResume and the next onPause.
     */
    protected static boolean appIsInForeground = false;
    ActionBar actionBar;
    ViewPager mViewPager;
    SectionsPagerAdapter mSectionsPagerAdapter;
    Context context;
    PendingIntent mNotificationIntent;
    AlarmManager mNotificationManager;
    BroadcastReceiver mNotificationReceiver;
    NotificationCompat.Builder builder;
    String webViewURL = "http://www.fitness-portal.example/APP/";
    String mainURL = "http://www.fitness-portal.example/APP/";
    /**
     * Keys into the preferences file; of these, only the auth code, username, first name, last
     * name and profile picture keys are read in this class.
     */
    String prefAuthCode = "de.fenbeza.aktifit.authChode";
    String prefUsername = "de.fenbeza.aktifit.username";
    String prefEMail = "de.fenbeza.aktifit.email";
    String prefFirstname = "de.fenbeza.aktifit.firstname";
    String prefLastname = "de.fenbeza.aktifit.lastname";
    String prefProfilepicture = "de.fenbeza.aktifit.profilePicture";
    String prefFacebookID = "de.fenbeza.aktifit.facebookID";
    String prefBirthday = "de.fenbeza.aktifit.birthday";
    String prefGender = "de.fenbeza.aktifit.gender";
    /**
     * These stay empty strings unless onCreate finds a stored auth code.
     */
    String authCode = "";
    String username = "";
    String lastname = "";
    String firstname = "";
    String profilePicture = "";
    String requestResponse = "";
    Boolean loaded = false;
    protected ImageButton menuButton;
    protected ImageButton addButton;
    protected ImageButton fenbezaLogoButton;
    protected TextView noInternetConnection;
    /**
     * Stays -1 until a tab is selected. onTabSelected sets it, and onBackPressed treats only
     * values above 0 as a page other than the first.
     */
    int currentTabPosition = -1;
    private DrawerLayout mDrawerLayout;
    private View mDrawerList;
    private View mDrawerListRight;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] navMenuTitles;
    private String[] navMenuSubTitles;
    private TypedArray navMenuIcons;
    private TypedArray navMenuSubIcons;
    private RelativeLayout main_layout;
    Integer tmpOut = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = getApplicationContext();

        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        onNewIntent(getIntent());

        // MODE_PRIVATE keeps the file readable only by this app; the chart handlers below write to
        // the same file name.
        SharedPreferences prefs = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);

        noInternetConnection = (TextView) findViewById(R.id.noInternetConnection);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        String savedAuthCode = prefs.getString(prefAuthCode, null);


        // Profile fields load only when an auth code exists. Each read defaults to null, so a
        // missing key replaces the empty-string default with null even when the code is present.
        if(savedAuthCode != null){
            authCode = prefs.getString(prefAuthCode, null);
            username = prefs.getString(prefUsername, null);
            firstname = prefs.getString(prefFirstname, null);
            lastname = prefs.getString(prefLastname, null);
            profilePicture = prefs.getString(prefProfilepicture, null);
        }
        // initActionBar must run before the three button initialisers below, because it is the one
        // that looks up menuButton, addButton and fenbezaLogoButton. Running those first would
        // dereference null.
        initActionBar(this);
        initFenbeZaButton();
        initMenuButton();
        initAddButton();
        initBottomIcons();
        AppRater.app_launched(this);

    }

    public void initBottomIcons(){
    }

    @Override
    protected void onResume(){
        super.onResume();

        appIsInForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        appIsInForeground = false;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    /**
     * getStatusBarHeight
     *
     * @return status bar height in pixels, 0 if unknown
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no dimen of that name, so the check below
        // keeps the result at 0 instead of asking for resource id 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initActionBar(MainActivity tabListener) {
        actionBar = getSupportActionBar();
        // Tab navigation mode is what lets the addTab calls below show tabs; only the custom title
        // view is displayed, without home-as-up.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_title);
        actionBar.setDisplayHomeAsUpEnabled(false);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Sets the retained-page limit to the page count so every page's fragment stays alive;
        // with three pages, swiping from the first page to the last destroys none.
        mViewPager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps tabs in step with swipes. setSelectedNavigationItem triggers onTabSelected, which
        // sets the pager to the page it is already on and records currentTabPosition.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
                // The fragment can be null if the adapter has not created it yet. For the three
                // tab pages, its onResume is called directly, so its resume work runs again on
                // every page change and not only on a lifecycle resume.
                Fragment fragment = ((SectionsPagerAdapter) mViewPager.getAdapter()).getFragment(position);
                if(position == 0 || position == 1 || position == 2){
                    if(fragment != null){
                        fragment.onResume();
                    }
                }
            }
        });
        // Each tab reports to this activity. The support ActionBar makes the first tab added the
        // selected one, so onTabSelected first runs here with position 0.
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.tab_1)).setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.tab_2)).setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.tab_3)).setTabListener(tabListener));

        fenbezaLogoButton = (ImageButton) findViewById(R.id.fenbezaLogoButton);
        menuButton = (ImageButton) findViewById(R.id.menuButton);
        addButton = (ImageButton) findViewById(R.id.addButton);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Whenever a launch intent has extras, it must carry an int under "currentTab": get
        // returns null for a missing key, and unboxing that null throws. For example, currentTab 2
        // opens the third page, and the page listener then selects the third tab.
        if (extras != null) {
            int selectedTab = (Integer) extras.get("currentTab");
            mViewPager.setCurrentItem(selectedTab);
        }
    }

    private void initFenbeZaButton() {
        fenbezaLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first page; the page listener then selects the first tab.
                mViewPager.setCurrentItem(0);
            }
        });
    }

    private void initMenuButton() {
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the navigation handler, where position 1 starts SettingsActivity.
                handleNavigationClicked(1);
            }
        });
    }

    private void initAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 of the right-hand handler starts AddActivity for a result.
                handleNavigationRightClicked(0);
            }
        });
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // ViewPager skips onPageSelected when the item is already current, and selecting an
        // already-selected tab reaches onTabReselected instead, so tab clicks and swipes do not
        // loop.
        mViewPager.setCurrentItem(tab.getPosition());
        currentTabPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        int cur = mViewPager.getCurrentItem();
        if(currentTabPosition == cur){
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the left drawer, every other item the right one
        int id = item.getItemId();
        boolean result;
        switch(id) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                result = super.onOptionsItemSelected(item);
                break;
            default:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Slide menu items click listener
     * */
    private class SlideMenuClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Forwards the clicked row's position unchanged, so row 1 opens settings just as the
            // menu button does.
            handleNavigationClicked(position);
        }
    }

    /**
     * Handles a click on a left navigation entry; 1 opens the settings
     * */
    public void handleNavigationClicked(int position) {
        // Position 1 starts SettingsActivity without waiting for a result; positions other than 0
        // and 1 fall to default and do nothing.
        switch (position) {
            case 0:
                String profileUrl = mainURL + "#profile/" + username + "/";
                break;
            case 1:
                Intent intentSettings = new Intent(this, SettingsActivity.class);
                startActivity(intentSettings);
                break;
            default:
                break;
        }
    }

    public void handleNavigationRightClicked(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(this, AddActivity.class);
                // onActivityResult does not check request code 2, so a result from any activity
                // started for a result is handled the same way.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Started without a result, so returning from AddBMIActivity never triggers the restart in
     * onActivityResult. The public void name(View) form is the signature that android:onClick
     * layout attributes require, as are the chart handlers below.
     */
    public void initAddBMIButton(View view) {
        Intent intent = new Intent(this, AddBMIActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED (0) is ignored, and so is any custom code; only RESULT_OK (-1) rebuilds
        // the screen.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                // finish followed by startActivity with the same intent recreates the activity, so
                // preferences are read again and the tabs are rebuilt. The original extras come
                // along, so a currentTab in them is applied again.
                finish();
                startActivity(getIntent());
            }
        }
    }

    /**
     * Static, so it needs no activity instance. notifyId must equal the id used when the
     * notification was posted; cancelling an id with nothing posted has no effect.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    private final static int FILECHOOSER_RESULTCODE=1;
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void onBackPressed() {
        boolean close = true;
        // From any page past the first, back returns to page 0 instead of closing. The page
        // listener then selects tab 0, which sets currentTabPosition to 0, so the next back leaves
        // the activity.
        if(currentTabPosition > 0){
            mViewPager.setCurrentItem(0);
            close = false;
        }
        if(close == true){
            super.onBackPressed();
        }
    }

    /*

    ON CLICK FUNCTIONS

    */

    /**
     * monthClicked
     *
     * setzt Aktivitäten für 12 Monate
     */
    public void monthClicked(View view) {
        // findViewById returns null when the chart is not in the current view hierarchy, and the
        // next line would then throw. Tooltips are dismissed before new data is set, so none stays
        // over the redrawn lines.
        LineChartView chartMonth = (LineChartView) findViewById(R.id.linechart_month);
        chartMonth.dismissAllTooltips();
        Charting charting = new Charting(this, getApplicationContext());
        // A fresh Charting is built on every click; this handler loads the yearly data set into
        // the activity chart.
        charting.setDataYear(chartMonth);

        Button buttonYear = (Button) findViewById(R.id.buttonYear);
        Button buttonMonth = (Button) findViewById(R.id.buttonMonth);
        Button buttonLastDays = (Button) findViewById(R.id.buttonLastDays);
        // Exactly one of the three buttons gets custom_button_small and the other two get
        // custom_button_small_active. Here that one is buttonYear, paired with setDataYear.
        buttonYear.setBackgroundResource(R.drawable.custom_button_small);
        buttonMonth.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonLastDays.setBackgroundResource(R.drawable.custom_button_small_active);

        SharedPreferences sharedPref = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores "year" alongside setDataYear. Under the same key, yearClicked stores "all" and
        // lastDaysClicked stores "month", so the stored word follows the data call rather than the
        // method name.
        editor.putString("de.fenbeza.aktifit.chart", "year");
        // commit writes synchronously on the UI thread, and its boolean result is ignored here and
        // in every handler below.
        editor.commit();
    }

    /**
     * yearClicked
     *
     * setzt Aktivitäten für ALLES
     */
    public void yearClicked(View view) {
        LineChartView chartMonth = (LineChartView) findViewById(R.id.linechart_month);
        chartMonth.dismissAllTooltips();
        Charting charting = new Charting(this, getApplicationContext());
        // setDataFlexible takes no range argument; this pairs with the stored value "all".
        charting.setDataFlexible(chartMonth);

        Button buttonYear = (Button) findViewById(R.id.buttonYear);
        Button buttonMonth = (Button) findViewById(R.id.buttonMonth);
        Button buttonLastDays = (Button) findViewById(R.id.buttonLastDays);
        // buttonMonth takes the plain drawable in this handler, just as buttonYear does in
        // monthClicked.
        buttonMonth.setBackgroundResource(R.drawable.custom_button_small);
        buttonYear.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonLastDays.setBackgroundResource(R.drawable.custom_button_small_active);

        SharedPreferences sharedPref = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("de.fenbeza.aktifit.chart", "all");
        editor.commit();
    }

    /**
     * lastDaysClicked
     *
     * setzt Aktivitäten für 30 Tage
     */
    public void lastDaysClicked(View view) {
        LineChartView chartMonth = (LineChartView) findViewById(R.id.linechart_month);
        chartMonth.dismissAllTooltips();
        Charting charting = new Charting(this, getApplicationContext());
        // The range argument 30 asks for the last 30 days; this pairs with the stored value
        // "month".
        charting.setDataFlexibleMonth(chartMonth, 30);

        Button buttonYear = (Button) findViewById(R.id.buttonYear);
        Button buttonMonth = (Button) findViewById(R.id.buttonMonth);
        Button buttonLastDays = (Button) findViewById(R.id.buttonLastDays);
        buttonYear.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonMonth.setBackgroundResource(R.drawable.custom_button_small_active);
        // buttonLastDays alone gets the plain drawable here.
        buttonLastDays.setBackgroundResource(R.drawable.custom_button_small);

        SharedPreferences sharedPref = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("de.fenbeza.aktifit.chart", "month");
        editor.commit();
    }

    /**
     * statsMonthClicked
     *
     * setzt Workouts für 12 Monate
     */
    public void statsMonthClicked(View view) {
        // Follows the same sequence as monthClicked, but on the workout chart, the stats buttons
        // and the separate chartStats key, so the two charts keep independent ranges.
        LineChartView chartMonth = (LineChartView) findViewById(R.id.linechart);
        chartMonth.dismissAllTooltips();
        Charting charting = new Charting(this, getApplicationContext());
        charting.setWorkoutDataYear(chartMonth);

        Button buttonYear = (Button) findViewById(R.id.statsButtonYear);
        Button buttonMonth = (Button) findViewById(R.id.statsButtonMonth);
        Button buttonLastDays = (Button) findViewById(R.id.statsButtonLastDays);
        buttonYear.setBackgroundResource(R.drawable.custom_button_small);
        buttonMonth.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonLastDays.setBackgroundResource(R.drawable.custom_button_small_active);

        SharedPreferences sharedPref = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Workout ranges use the same three words as the activity chart: year, all and month.
        editor.putString("de.fenbeza.aktifit.chartStats", "year");
        editor.commit();
    }

    /**
     * statsYearClicked
     *
     * setzt Workouts für ALLES
     */
    public void statsYearClicked(View view) {
        LineChartView chartMonth = (LineChartView) findViewById(R.id.linechart);
        chartMonth.dismissAllTooltips();
        Charting charting = new Charting(this, getApplicationContext());
        // setWorkoutDataFlexible takes no range and is stored as "all"; buttonMonth takes the
        // plain drawable, as in yearClicked.
        charting.setWorkoutDataFlexible(chartMonth);

        Button buttonYear = (Button) findViewById(R.id.statsButtonYear);
        Button buttonMonth = (Button) findViewById(R.id.statsButtonMonth);
        Button buttonLastDays = (Button) findViewById(R.id.statsButtonLastDays);
        buttonMonth.setBackgroundResource(R.drawable.custom_button_small);
        buttonYear.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonLastDays.setBackgroundResource(R.drawable.custom_button_small_active);

        SharedPreferences sharedPref = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("de.fenbeza.aktifit.chartStats", "all");
        editor.commit();
    }

    /**
     * statsLastDaysClicked
     *
     * setzt Workouts für 30 Tage
     */
    public void statsLastDaysClicked(View view) {
        LineChartView chartMonth = (LineChartView) findViewById(R.id.linechart);
        chartMonth.dismissAllTooltips();
        Charting charting = new Charting(this, getApplicationContext());
        // Again 30 days: buttonLastDays alone gets the plain drawable, and "month" is stored under
        // chartStats.
        charting.setWorkoutDataFlexibleMonth(chartMonth, 30);

        Button buttonYear = (Button) findViewById(R.id.statsButtonYear);
        Button buttonMonth = (Button) findViewById(R.id.statsButtonMonth);
        Button buttonLastDays = (Button) findViewById(R.id.statsButtonLastDays);
        buttonYear.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonMonth.setBackgroundResource(R.drawable.custom_button_small_active);
        buttonLastDays.setBackgroundResource(R.drawable.custom_button_small);

        SharedPreferences sharedPref = getSharedPreferences("de.fenbeza.aktifit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("de.fenbeza.aktifit.chartStats", "month");
        editor.commit();
    }
}
