package net.ib.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.*;

// THROWAWAY one-off check (not to be committed): inflates every layout and checks ids and classes.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResLayoutsCheckTest {
    static final Map<String, String> PKG = new HashMap<>();
    static {
        for (String s : "TextView Button ImageView LinearLayout RelativeLayout EditText ListView ImageButton CheckBox ProgressBar FrameLayout ScrollView AutoCompleteTextView ExpandableListView RadioButton GridView".split(" "))
            PKG.put(s, "android.widget." + s);
        PKG.put("View", "android.view.View");
        PKG.put("WebView", "android.webkit.WebView");
        PKG.put("ViewPager", "android.support.v4.view.ViewPager");
        PKG.put("NGMTextView", "net.ib.notification.view.NGMTextView");
        PKG.put("BubbleTextView", "net.ib.notification.view.BubbleTextView");
        PKG.put("NGMEditText", "net.ib.notification.view.NGMEditText");
        PKG.put("TabIndicatorGroup", "net.ib.notification.refactor.TabIndicatorGroup");
        PKG.put("InitialSelectView", "net.ib.notification.new_sms.InitialSelectView");
        PKG.put("ColorPicker", "com.larswerkman.holocolorpicker.ColorPicker");
    }
    static final Set<String> substituted = new TreeSet<>();

    @Test
    public void inflateAll() throws Exception {
        List<String> problems = new ArrayList<>();
        Map<String, List<String[]>> expect = new TreeMap<>();
        for (String l : lines("/tmp/res/expect2.txt")) {
            String[] p = l.split(" ");
            expect.computeIfAbsent(p[0], k -> new ArrayList<>()).add(p);
        }
        Map<String, String> casts = new HashMap<>();
        for (String l : lines("/tmp/res/casts2.txt")) { String[] p = l.split(" "); casts.put(p[0], p[1]); }
        int n = 0;
        LayoutInflater last = null;
        for (int theme : new int[]{R.style.AppTheme_White, R.style.AppTheme_Black}) {
            Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
            LayoutInflater inf = LayoutInflater.from(ctx).cloneInContext(ctx);
            inf.setFactory2(new LayoutInflater.Factory2() {
                public View onCreateView(View parent, String name, Context c, AttributeSet a) { return onCreateView(name, c, a); }
                public View onCreateView(String name, Context c, AttributeSet a) {
                    if (!name.contains(".")) return null;
                    try { Class.forName(name); return null; } catch (Throwable t) {
                        substituted.add(name);
                        if (name.endsWith("TextView") || name.endsWith("EditText")) return new TextView(c, a);
                        if (name.endsWith("Group") || name.endsWith("View")) return new LinearLayout(c, a);
                        return new FrameLayout(c, a);
                    }
                }
            });
            last = inf;
            for (Field f : R.layout.class.getFields()) {
                String name = f.getName();
                if (!new java.io.File("/work/main/src/main/res/layout/" + name + ".xml").exists()) continue;
                View root;
                try {
                    root = inf.inflate(f.getInt(null), new FrameLayout(ctx), false);
                    n++;
                } catch (Throwable t) {
                    problems.add(name + ": inflate failed: " + t + " / " + t.getCause());
                    continue;
                }
                for (String[] e : expect.getOrDefault(name, Collections.emptyList())) {
                    int id = e[1].startsWith("android:") ? android.R.id.class.getField(e[1].substring(8)).getInt(null)
                            : R.id.class.getField(e[1]).getInt(null);
                    View v = root.getId() == id ? root : root.findViewById(id);
                    if (v == null) { problems.add(name + ": no " + e[1]); continue; }
                    check(problems, name, e[1], v, e[2]);
                    String c = casts.get(e[1]);
                    if (c != null && !Arrays.asList("viewSwitch", "layout", "btn_send").contains(e[1])) check(problems, name, e[1] + "(code cast)", v, c);
                }
            }
        }
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_White);
        for (int lay : new int[]{R.layout.list_item_info_checkable, R.layout.list_item_message_checkable}) {
            View row = last.inflate(lay, new FrameLayout(ctx), false);
            ((android.widget.Checkable) row).setChecked(true);
            if (!((android.widget.CheckBox) row.findViewById(R.id.chk)).isChecked()) problems.add(lay + ": app:checkable not read");
        }
        System.out.println("INFLATED " + n + " layout inflations; substituted (not compiled yet): " + substituted);
        for (String p : problems) System.out.println("PROBLEM " + p);
        if (!problems.isEmpty()) throw new AssertionError(problems.size() + " problems");
    }

    @Test
    public void manifestSeen() throws Exception {
        android.content.pm.PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("net.ib.notification",
                android.content.pm.PackageManager.GET_RECEIVERS | android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_ACTIVITIES);
        System.out.println("MANIFEST activities=" + (pi.activities == null ? 0 : pi.activities.length)
                + " receivers=" + Arrays.toString(pi.receivers == null ? null : Arrays.stream(pi.receivers).map(r -> r.name).toArray())
                + " providers=" + Arrays.toString(pi.providers == null ? null : Arrays.stream(pi.providers).map(r -> r.name).toArray()));
    }

    @Test
    public void assetsAndWebView() throws Exception {
        for (String a : RuntimeEnvironment.getApplication().getAssets().list("")) System.out.println("ASSET " + a);
        java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("agreement.html");
        System.out.println("ASSET read " + in.available());
    }

    @Test
    public void everythingElseLoads() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        List<String> problems = new ArrayList<>();
        for (int th : new int[]{R.style.AppTheme_White, R.style.AppTheme_Black, R.style.AppTheme_Main_White, R.style.AppTheme_Main_Black}) {
            Context c = new ContextThemeWrapper(app, th);
            android.util.TypedValue tv = new android.util.TypedValue();
            c.getTheme().resolveAttribute(R.attr.themeName, tv, true);
            System.out.println("THEME " + app.getResources().getResourceEntryName(th) + " themeName=" + tv.string);
            for (Field f : R.drawable.class.getFields()) {
                String n = f.getName();
                java.io.File png = new java.io.File("/work/main/src/main/res/drawable/" + n + ".png"), xml = new java.io.File("/work/main/src/main/res/drawable/" + n + ".xml");
                if (!png.exists() && !xml.exists()) continue;
                try {
                    if (n.startsWith("selector_list_text_price")) { if (c.getResources().getColorStateList(f.getInt(null)) == null) problems.add(n); }
                    else if (c.getResources().getDrawable(f.getInt(null), c.getTheme()) == null) problems.add(n);
                    if (png.exists() && android.graphics.BitmapFactory.decodeResource(c.getResources(), f.getInt(null)) == null) problems.add("bitmap " + n);
                } catch (Throwable t) { problems.add(n + " " + t); }
            }
        }
        for (Field f : R.anim.class.getFields())
            if (new java.io.File("/work/main/src/main/res/anim/" + f.getName() + ".xml").exists())
                try { android.view.animation.AnimationUtils.loadAnimation(app, f.getInt(null)); } catch (Throwable t) { problems.add(f.getName() + " " + t); }
        for (int m : new int[]{R.menu.context_menu_activity_dutchpayment, R.menu.context_menu_activity_payment, R.menu.context_menu_conversation_list,
                R.menu.menu_conversation_checkmode, R.menu.menu_conversation_payment, R.menu.menu_fragment_main}) {
            android.widget.PopupMenu pm = new android.widget.PopupMenu(app, new View(app));
            pm.getMenuInflater().inflate(m, pm.getMenu());
            System.out.println("MENU " + app.getResources().getResourceEntryName(m) + " " + pm.getMenu().size());
        }
        android.preference.PreferenceManager.setDefaultValues(app, R.xml.preferences, false);
        app.getResources().getXml(R.xml.analytics).close();
        System.out.println("ARRAYS " + app.getResources().getStringArray(R.array.vib_patterns).length + " " + Arrays.toString(app.getResources().getStringArray(R.array.setting_items)));
        System.out.println("FMT " + app.getString(R.string.sms_length, 10, 80) + " | " + app.getString(R.string.date_format, 2014, 4) + " | "
                + String.format(app.getString(R.string.mms_sending_dialog_msg), 1, 3) + " | " + app.getString(R.string.setting_popup_list_text, "결제")
                + " | " + android.text.Html.fromHtml(app.getString(R.string.sms_catch_msg)));
        System.out.println("COLORS " + app.getResources().getColorStateList(R.color.selector_text_white) + " " + app.getResources().getColor(R.color.textcolor_blue)
                + " " + app.getResources().getDimensionPixelSize(R.dimen.font_scale_sample_huge));
        android.webkit.WebView wv = new android.webkit.WebView(app);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("file:///android_asset/agreement_20140422.html");
        System.out.println("WEBVIEW " + org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl());
        for (String a : new String[]{"agreement.html", "privacy.html", "agreement_20140422.html", "privacy_20140422.html", "agreement_en.html", "privacy_en.html", "agreement_revision.html", "privacy_revision.html"})
            try { app.getAssets().open(a).close(); } catch (Throwable t) { problems.add("asset " + a); }
        for (String p : problems) System.out.println("PROBLEM " + p);
        if (!problems.isEmpty()) throw new AssertionError(problems);
    }

    static void check(List<String> problems, String lay, String id, View v, String cls) {
        String fq = PKG.containsKey(cls) ? PKG.get(cls) : cls;
        try {
            Class<?> k = Class.forName(fq);
            if (!k.isInstance(v)) problems.add(lay + ": " + id + " is " + v.getClass().getName() + ", wants " + fq);
        } catch (ClassNotFoundException e) {
            if (!substituted.contains(fq)) problems.add(lay + ": " + id + " wants unknown class " + fq);
        }
    }

    static List<String> lines(String p) throws Exception {
        List<String> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(p))) { String l; while ((l = r.readLine()) != null) if (!l.trim().isEmpty()) out.add(l.trim()); }
        return out;
    }
}
