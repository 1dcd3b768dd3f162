package com.miterix.face2gene.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.miterix.face2gene.Host;
import com.miterix.face2gene.R;
import com.miterix.face2gene.manager.EnumsRepository;
import com.miterix.face2gene.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void opensTheLoginFormWithTheServersEnums() throws Exception {
        Host.pointAppAtServer();
        List<String> served = new ArrayList<>();
        for (JsonElement ethnicity : (JsonArray) Host.server().get("enums").getAsJsonObject()
                .getAsJsonObject("case_constants").get("ethnicities")) {
            served.add(ethnicity.getAsString());
        }

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(Host.runUntil(() -> served.equals(EnumsRepository.getInstance().getEthnicities())));
        View form = activity.findViewById(R.id.main_fragment_container);
        assertEquals(View.VISIBLE, form.findViewById(R.id.edit_text_password).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.button_sign_in).getVisibility());
    }

    @Test
    public void signsInAndOpensTheMainScreen() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Host.signIn(activity, "clinician@example.org", "clinic-pass-1");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, UserManager.getCurrentUser().getUserId());
        assertEquals("clinician@example.org", activity.getSharedPreferences("sharedPreferences", 0).getString("email", null));
    }
}
