/*
 * Checks three AppUtils text helpers. makeAge counts the age from a yyyy-MM-dd birthday only when
 * its second argument asks for it and the birthday parses, and otherwise gives the stored age.
 * makeSimpleRegion joins the most specific place with the country. in2cm turns a feet-and-inches
 * height into centimetres.
 */
package x.dating.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import x.dating.api.model.ProfileBean;

/**
 * Age and region texts of the profile cards, and the height in centimetres.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void ageFromBirthdayElseStoredAge() {
        ProfileBean bean = new ProfileBean();
        bean.setAge(31);
        // The birthday is built from today's date, so the expected age holds on whatever day the
        // test runs.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        bean.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime()));
        // The birthday is tomorrow: still 29.
        assertEquals("29", AppUtils.makeAge(bean, true));
        // Without the second argument, the stored age is used even though the birthday parses.
        assertEquals("31", AppUtils.makeAge(bean));
        // A birthday that does not parse falls back to the stored age of 31.
        bean.setBirthday("someday");
        assertEquals("31", AppUtils.makeAge(bean, true));
    }

    @Test
    public void simpleRegion() {
        ProfileBean bean = new ProfileBean();
        bean.setStateName("Texas");
        bean.setCountryName("United States");
        assertEquals("Texas, United States", AppUtils.makeSimpleRegion(bean));
        bean.setCityName("Austin");
        // A city, once set, takes the state's place in front of the country.
        assertEquals("Austin, United States", AppUtils.makeSimpleRegion(bean));
        bean.setCountryName("");
        // An empty country is left out together with its comma.
        assertEquals("Austin", AppUtils.makeSimpleRegion(bean));
    }

    @Test
    public void heightInCentimetres() {
        // 5 ft 7 in is 67 in, and 67 × 2.54 = 170.18, which is shown as a whole 170.
        assertEquals("170 cm", AppUtils.in2cm("5'7\""));
        // An empty height gives an empty text, not "0 cm".
        assertEquals("", AppUtils.in2cm(""));
    }
}
