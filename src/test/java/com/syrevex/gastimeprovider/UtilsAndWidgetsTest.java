/*
 * Checks the AllUtils helpers by their outputs, the spherical interpolator on points whose
 * great-circle answer is known, and which bundled font each custom widget ends up with, whether
 * inflated from a screen's layout or built in code. AllUtils.changeLanguage alters the
 * process-wide default locale, so each test that switches language switches back to English before
 * it ends.
 */
package com.syrevex.gastimeprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.syrevex.gastimeprovider.activity.AboutUsActivity;
import com.syrevex.gastimeprovider.activity.MainActivity;
import com.syrevex.gastimeprovider.activity.SignInSignUp;
import com.syrevex.gastimeprovider.server.Constants;
import com.syrevex.gastimeprovider.utils.AllUtils;
import com.syrevex.gastimeprovider.utils.AppMiniDB;
import com.syrevex.gastimeprovider.utils.EditTextRegular;
import com.syrevex.gastimeprovider.utils.LatLngInterpolator;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The AllUtils helpers and great-circle interpolation, and the project's widgets
 * inflated from the screens' layouts with their bundled fonts.
 */
public class UtilsAndWidgetsTest extends AppTestCase {

    @Test
    public void utilitiesGiveRightValues() throws Exception {
        // A relative path is joined to Constants.baseImageUrl, while a value that is already a
        // full https URL comes back unchanged.
        assertEquals(Constants.baseImageUrl + "profile/1-1.jpg", AllUtils.getCompleteImageUrl("profile/1-1.jpg"));
        assertEquals("https://cdn.example/a.png", AllUtils.getCompleteImageUrl("https://cdn.example/a.png"));

        // The month comes out as an abbreviated name, so English is set first to make "2026-03-05"
        // format as "05 Mar, 2026" whatever locale an earlier test left behind.
        AllUtils.changeLanguage(RuntimeEnvironment.getApplication(), "en");
        assertEquals("05 Mar, 2026", AllUtils.getFormatedDate("2026-03-05"));
        assertThrows(IllegalArgumentException.class, () -> AllUtils.getFormatedDate("05/03/2026"));

        String map = AllUtils.getMapImageUrlByLatLng("24.69", "46.68");
        // The coordinate pair must appear comma-joined as the locations parameter and again as the
        // final center parameter.
        assertTrue(map, map.contains("locations=24.69,46.68&") && map.endsWith("center=24.69,46.68"));

        // The host's geocoder finds nothing, so the lookup falls back to "".
        assertEquals("", AllUtils.getAddressByLatLng(24.69, 46.68, RuntimeEnvironment.getApplication()));

        AllUtils.changeLanguage(RuntimeEnvironment.getApplication(), "ar");
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("ar", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        AllUtils.changeLanguage(RuntimeEnvironment.getApplication(), "en");
    }

    @Test
    public void sphericalInterpolationFollowsTheGreatCircle() {
        LatLngInterpolator spherical = new LatLngInterpolator.Spherical();
        LatLng a = new LatLng(0, 0);
        LatLng b = new LatLng(0, 90);
        // From (0, 0) to (0, 90) along the equator, fraction 0.5 gives longitude 45 and latitude
        // 0, and fraction 1 lands on the end point.
        assertEquals(45, spherical.interpolate(0.5f, a, b).longitude, 1e-6);
        assertEquals(0, spherical.interpolate(0.5f, a, b).latitude, 1e-6);
        assertEquals(90, spherical.interpolate(1f, a, b).longitude, 1e-6);
        // Over the pole the midpoint of (60, 0) and (60, 180) is the pole itself.
        assertEquals(90, spherical.interpolate(0.5f, new LatLng(60, 0), new LatLng(60, 180)).latitude, 1e-6);
        // Equal end points have no angular distance between them, and the result must still equal
        // the start point.
        assertEquals(a, spherical.interpolate(0.5f, a, new LatLng(0, 0)));
    }

    private static String font(View view) {
        // The assertions compare this family name with the asset path of the font file the widget
        // loaded.
        return shadowOf(((TextView) view).getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void widgetsInflateWithTheirBundledFonts() {
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        assertEquals("fonts/SF-Pro-Text-Regular.ttf", font(signIn.findViewById(R.id.username)));
        assertEquals("fonts/SF-Pro-Text-Semibold.ttf", font(signIn.findViewById(R.id.toolbar_title)));
        assertEquals("fonts/SF-Pro-Text-Bold.ttf", font(signIn.findViewById(R.id.sign_in_btn)));
        assertEquals(0f, signIn.findViewById(R.id.back_btn).getRotation(), 0f);

        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("fonts/SF-Pro-Text-Regular.ttf", font(about.findViewById(R.id.about_us_text)));

        // The splash layout is inflated without a parent only to read its second child, which
        // carries the heavy font.
        View splash = LayoutInflater.from(signIn).inflate(R.layout.splash_activity_my, null);
        assertEquals("fonts/SF-Pro-Text-Heavy.otf", font(((ViewGroup) splash).getChildAt(1)));

        // An empty attribute set shows that the regular font comes from the widget's own
        // constructor, not from layout attributes.
        EditTextRegular editText = new EditTextRegular(signIn, Robolectric.buildAttributeSet().build());
        assertEquals("fonts/SF-Pro-Text-Regular.ttf", font(editText));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView language = main.findViewById(R.id.language_setting);
        assertEquals("fonts/SF-Pro-Text-Bold.ttf", font(language));
        Spanned text = (Spanned) language.getText();
        // Exactly one underline span must exist, and it must run from the first to the last
        // character of the label.
        assertEquals(1, text.getSpans(0, text.length(), UnderlineSpan.class).length);
        assertEquals(Arrays.asList(0, text.length()), Arrays.asList(text.getSpanStart(text.getSpans(0, 1, UnderlineSpan.class)[0]),
                text.getSpanEnd(text.getSpans(0, 1, UnderlineSpan.class)[0])));
    }

    @Test
    public void backImageTurnsInArabic() {
        // The language is stored before the activity is built, because the back arrow's rotation
        // is decided during activity setup.
        new AppMiniDB(RuntimeEnvironment.getApplication()).saveCurrentLanguage("arabic");
        SignInSignUp signIn = Robolectric.buildActivity(SignInSignUp.class).setup().get();
        assertEquals(180f, signIn.findViewById(R.id.back_btn).getRotation(), 0f);
        AllUtils.changeLanguage(RuntimeEnvironment.getApplication(), "en");
    }
}
