/*
 * Reflection-driven tests of AppPreferences. Every matching setter and getter pair is
 * round-tripped, with the write and the read on separate instances, so a value only passes if it
 * is persisted. A fully changed RemoteConfigModel is saved and read back field by field. A few
 * fixed cases pin down shared keys, fallbacks, and how the online user and the app type are kept
 * apart.
 */
package app.settings.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.purple.iptv.player.models.OnlineUserModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    /**
     * The Robolectric application context backs every AppPreferences instance created here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A value of the type that differs from every fallback, in two forms. */
    private static Object value(Class<?> type, String name, boolean first) {
        if (type == String.class) return (first ? "a-" : "b-") + name;
        if (type == boolean.class) return first;
        if (type == int.class) return first ? 41 : 42;
        if (type == long.class) return first ? 4100L : 4200L;
        if (type == Set.class) return new HashSet<>(Arrays.asList(name, first ? "x" : "y"));
        return null;
    }

    private static Method getter(Class<?> owner, String property, Class<?> type) {
        // The get prefix is tried before is, and a method only counts if its return type equals
        // the setter's parameter type. Otherwise the result is null.
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = owner.getMethod(prefix + property);
                if (method.getReturnType() == type) return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    @Test
    public void everySetterRoundTripsAcrossANewInstance() throws Exception {
        int pairs = 0;
        for (boolean first : new boolean[]{true, false}) {
            for (Method setter : AppPreferences.class.getMethods()) {
                // Only single-argument setters are considered.
                if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1) continue;
                Class<?> type = setter.getParameterTypes()[0];
                String property = setter.getName().substring(3);
                Method getter = getter(AppPreferences.class, property, type);
                Object value = value(type, property, first);
                if (getter == null || value == null) continue;
                // The write and the read each use a new instance, so the value must come back from
                // storage.
                setter.invoke(new AppPreferences(context), value);
                assertEquals(property, value, getter.invoke(new AppPreferences(context)));
                pairs++;
            }
        }
        // Both passes are counted, so more than 200 means over 100 properties per pass on average.
        // This stops the loop from passing while matching almost nothing.
        assertTrue("pairs checked: " + pairs, pairs > 2 * 100);
    }

    @Test
    public void remoteConfigIsSavedAndReadBack() throws Exception {
        // The fallback model is used to negate each boolean, so every saved boolean differs from
        // what an empty store returns.
        RemoteConfigModel fallback = new AppPreferences(context).getRemoteConfigModel();
        RemoteConfigModel saved = new RemoteConfigModel();
        int fields = 0;
        for (Method setter : RemoteConfigModel.class.getMethods()) {
            if (!setter.getName().startsWith("set")) continue;
            Class<?> type = setter.getParameterTypes()[0];
            Method getter = getter(RemoteConfigModel.class, setter.getName().substring(3), type);
            // Non-boolean fields get value() keyed by the setter's full name, so each field's
            // string differs from the others.
            setter.invoke(saved, type == boolean.class ? !(Boolean) getter.invoke(fallback) : value(type, setter.getName(), true));
        }
        new AppPreferences(context).saveRemoteConfig(saved);
        RemoteConfigModel read = new AppPreferences(context).getRemoteConfigModel();
        for (Method setter : RemoteConfigModel.class.getMethods()) {
            String property = setter.getName().substring(3);
            if (!setter.getName().startsWith("set")) continue;
            Method getter = getter(RemoteConfigModel.class, property, setter.getParameterTypes()[0]);
            assertEquals(property, getter.invoke(saved), getter.invoke(read));
            fields++;
        }
        // Exactly 127 setters are compared, so adding or dropping a field must update this count.
        assertEquals(127, fields);
    }

    @Test
    public void sharedKeysAndFallbacksBehaveAsDescribed() {
        AppPreferences prefs = new AppPreferences(context);
        // The two theme getters fall back to different values, yet a write through either setter
        // is read back by the other.
        assertEquals("startover", prefs.getUserThemeAppliedDefault());
        assertEquals("L1", prefs.getDefaultThemeLayout());
        prefs.setUserThemeAppliedDefault("L3");
        assertEquals("L3", new AppPreferences(context).getDefaultThemeLayout());
        prefs.setDefaultThemeLayout("L9");
        assertEquals("L9", new AppPreferences(context).getUserThemeAppliedDefault());

        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Recordings", prefs.getRecordingStoragePath());

        prefs.setAppType("typed");
        OnlineUserModel user = new OnlineUserModel();
        user.setApp_type("online");
        user.setPremium(true);
        prefs.saveOnlineUser(user);
        // An online user without a user id reads back as null.
        assertNull(prefs.getOnlineUser());
        user.setUserId("u1");
        prefs.saveOnlineUser(user);
        assertEquals("online", prefs.getOnlineUser().getApp_type());
        // Saving an online user with its own app type does not change the stored app type.
        assertEquals("typed", prefs.getAppType());
        prefs.clearOnlinePrefs();
        assertNull(prefs.getOnlineUser());
        // clearOnlinePrefs removes the online user, but the app type survives, even for a new
        // instance.
        assertEquals("typed", new AppPreferences(context).getAppType());
    }
}
