package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void start_shows_today_and_sets_default_folder() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(now), ((EditText) a.findViewById(R.id.et_hiduke)).getText().toString());
        assertEquals(new SimpleDateFormat("HH").format(now), ((EditText) a.findViewById(R.id.et_jikan)).getText().toString());
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/",
                UserSetting.getInstance(RuntimeEnvironment.getApplication()).env_default_folder);
    }
}
