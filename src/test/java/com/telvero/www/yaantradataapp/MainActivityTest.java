package com.telvero.www.yaantradataapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import deviceapi.DeviceApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DeviceApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.deviceApi();
        Host.startFirebase();
        // Runs each AsyncTask's background work at once on the calling thread, so a request has
        // finished by the time idle() drains the main looper and delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity launch(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        // setup() takes the activity through create, start and resume; the tests read the fetched
        // brand and model lists right after this with no extra idle.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> shown(RecyclerView list) {
        // Forces a measure and layout pass so the RecyclerView creates rows for its current
        // adapter contents; only rows laid out within the 1000 by up to 5000 pixel area are
        // collected, in display order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView list, String name) {
        // A name that is not shown gives index -1, getChildAt returns null, and the click fails
        // the test with a NullPointerException.
        int i = shown(list).indexOf(name);
        list.getChildAt(i).performClick();
        // Lets the fetch or list update started by the click finish before the caller asserts.
        idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog is a RequestErrorMessage and still open, so a dismissed
        // or stale dialog cannot satisfy a later check.
        assertTrue(dialog instanceof RequestErrorMessage && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void startShowsTheDevicesModelRamAndStorageReadOnly() {
        ShadowBuild.setModel("SM-G973F");
        // 60e9 bytes, expressed as a count of ShadowStatFs blocks, stands for a 60 GB data
        // partition; the test expects the marketed figure 64GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (60e9 / ShadowStatFs.BLOCK_SIZE), 0, 0);
        MainActivity activity = launch("robolectric");

        assertEquals("SM-G973F", activity.model_id.getText().toString());
        assertEquals("64GB", activity.rom_input.getText().toString());
        // A marketed size, never a raw megabyte figure, whatever RAM the host has.
        assertTrue(activity.ram_input.getText().toString().matches("[0-9.]+(GB|TB)|500MB"));
        assertFalse(activity.model_id.isEnabled() || activity.ram_input.isEnabled() || activity.rom_input.isEnabled());
    }

    @Test
    public void storageIsBucketedToMarketedSizes() {
        MainActivity activity = launch("robolectric");
        // Worked cases: 9.4 GB reads as 8GB, 25.5 GB as 32GB, 300 GB stays 300GB, 1.2 TB becomes
        // 1TB and 0.5 GB shows as 500MB.
        long[] bytes = {9_400_000_000L, 25_500_000_000L, 300_000_000_000L, 1_200_000_000_000L, 500_000_000L};
        String[] expected = {"8GB", "32GB", "300GB", "1TB", "500MB"};
        for (int i = 0; i < bytes.length; i++) {
            // Registering stats again for the same path replaces the earlier figures, so one
            // launched activity is checked against each size in turn; registerStats takes an int
            // block count, hence the division and cast.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (bytes[i] / ShadowStatFs.BLOCK_SIZE), 0, 0);
            assertEquals(expected[i], activity.getROMSize());
        }
    }

    @Test
    public void brandMatchingTheMakerIsLockedAndItsModelsFetched() {
        launch("samsung");

        assertEquals(5, MainActivity.brandlist.size());
        assertEquals("Samsung", MainActivity.brand_input.getText().toString());
        assertFalse(MainActivity.brand_input.isEnabled());
        assertEquals("Samsung", MainActivity.brand_name);
        assertEquals("1", MainActivity.brand_id);
        assertEquals(4, MainActivity.modelList.size());
    }

    @Test
    public void typedBrandListsMatchesAndTappingOneFetchesItsModels() {
        // A maker that matches no brand leaves the brand field empty and editable.
        launch("robolectric");
        assertTrue(MainActivity.brand_input.isEnabled());
        assertEquals("", MainActivity.brand_input.getText().toString());

        MainActivity.brand_input.setText("m");
        assertEquals(View.VISIBLE, MainActivity.brand_list.getVisibility());
        assertEquals(List.of("Motorola", "Micromax"), shown(MainActivity.brand_list));

        // Tapping a row copies its name and id into the statics, hides the list and loads that
        // brand's models; Motorola has id 4 and two models.
        tap(MainActivity.brand_list, "Motorola");
        assertEquals("Motorola", MainActivity.brand_input.getText().toString());
        assertEquals("Motorola", MainActivity.brand_name);
        assertEquals("4", MainActivity.brand_id);
        assertEquals(View.GONE, MainActivity.brand_list.getVisibility());
        assertEquals(2, MainActivity.modelList.size());
    }

    @Test
    public void typedModelListsPrefixMatchesCaseAsideAndTappingOneChoosesIt() {
        launch("samsung");

        // gal matches Galaxy S10, S20 and A50 by prefix regardless of case; typing alone leaves
        // model_name empty until a row is tapped.
        MainActivity.model_input.setText("gal");
        assertEquals(List.of("Galaxy S10", "Galaxy S20", "Galaxy A50"), shown(MainActivity.model_lis));
        assertEquals("", MainActivity.model_name);

        tap(MainActivity.model_lis, "Galaxy A50");
        assertEquals("Galaxy A50", MainActivity.model_input.getText().toString());
        assertEquals("Galaxy A50", MainActivity.model_name);
        assertEquals("103", MainActivity.model_Id);
        assertEquals(View.GONE, MainActivity.model_lis.getVisibility());
    }

    @Test
    public void submitExplainsWhatIsMissingAndOkClosesTheMessage() {
        // Validation runs in order: brand, then model, then whether the model was chosen from the
        // list, and each failure shows its own message.
        MainActivity activity = launch("robolectric");
        activity.submit_btn.performClick();
        assertEquals("Please Enter Brand Name", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Typed brand text passes the brand check even though no listed brand was tapped.
        MainActivity.brand_input.setText("Apple");
        activity.submit_btn.performClick();
        assertEquals("Please Enter Model Name", dialogMessage());

        // A model that is typed but never picked from the list fails the last check.
        MainActivity.model_input.setText("iPhone 11");
        activity.submit_btn.performClick();
        assertEquals("Please Enter Correct Model Name", dialogMessage());
    }

    @Test
    public void submitPostsTheChosenModelAndClearsTheUnlockedFields() throws Exception {
        // The device's model code is what should come back as ModelCode in the saved record.
        ShadowBuild.setModel("A2111");
        MainActivity activity = launch("robolectric");
        MainActivity.brand_input.setText("app");
        tap(MainActivity.brand_list, "Apple");
        // Lowercase iphone 1 still finds iPhone 11 through the case-blind prefix match.
        MainActivity.model_input.setText("iphone 1");
        tap(MainActivity.model_lis, "iPhone 11");
        int before = server.savedRecords.size();

        activity.submit_btn.performClick();
        idle();

        JSONObject saved = server.savedRecords.get(before);
        assertEquals("Apple", saved.getString("Brand"));
        assertEquals("iPhone 11", saved.getString("Model"));
        assertEquals("2", saved.getString("Brandid"));
        assertEquals("201", saved.getString("ModelId"));
        assertEquals("A2111", saved.getString("ModelCode"));
        assertEquals(activity.ram_input.getText().toString(), saved.getString("Ram"));
        assertEquals(activity.rom_input.getText().toString(), saved.getString("Rom"));
        // A save ends with a confirmation naming the brand and model, and both unlocked fields are
        // emptied for the next entry.
        assertTrue(dialogMessage().startsWith("Saved Apple iPhone 11"));
        assertEquals("", MainActivity.brand_input.getText().toString());
        assertEquals("", MainActivity.model_input.getText().toString());
    }

    @Test
    public void submitKeepsTheLockedBrand() throws Exception {
        MainActivity activity = launch("samsung");
        MainActivity.model_input.setText("Note");
        tap(MainActivity.model_lis, "Note 10");

        activity.submit_btn.performClick();
        idle();

        // A brand locked from the maker stays filled after submit; only the model is cleared.
        assertEquals("Samsung", MainActivity.brand_input.getText().toString());
        assertEquals("", MainActivity.model_input.getText().toString());
    }
}
