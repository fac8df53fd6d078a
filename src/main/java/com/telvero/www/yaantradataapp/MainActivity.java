/*
 * Collects a device's brand, model, RAM, storage size and model code and posts them to a server.
 * init fills the read-only fields from the hardware, loads the brand list with getData and
 * installs two text watchers. If a returned brand matches the device manufacturer, ignoring case,
 * the brand field is locked and getSmartModelData loads that brand's models. Typing filters the
 * cached brandlist and modelList into the RecyclerView adapters. The static selection fields are
 * shared by all of these steps, and checkValidation refuses to call saveData while model_name is
 * empty.
 */
package com.telvero.www.yaantradataapp;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so they outlive this activity instance and are reassigned on every init.
     */
    public static EditText brand_input,model_input;
    public EditText model_id,ram_input,rom_input;

    public static final String API = "http://appapi.devicestore.example/DeviceApi/api/DeviceAPI/SmartSearch";
    /**
     * Every brand from the last getData response, in response order; searchName filters it.
     */
    public static ArrayList<DataType> brandlist;
    /**
     * Models loaded by getSmartModelData. The brand watcher and searchName replace it with an
     * empty list, so typing a brand drops previously loaded models.
     */
    public static ArrayList<DataType> modelList;

    public static RecyclerView brand_list,model_lis;
    /**
     * Current selection shared by the watchers, getData and checkValidation; an empty string means
     * nothing is selected. Each brand edit resets brand_name and model_name, and each model edit
     * resets model_name.
     */
    public static String model_name = "", brand_name = "", brand_id = "", model_Id = "";

    public Button submit_btn;

    /**
     * DeviceModel and DeviceNames are set in getDeviceDetail; DeviceNames is matched against
     * server brand names in getData.
     */
    public String DeviceModel = "";
    public String DeviceNames = "";

    AlertDialog.Builder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();

    }

    public void init(){

        brandlist = new ArrayList<>();
        modelList = new ArrayList<>();

        brand_input = findViewById(R.id.brand_input);
        model_input = findViewById(R.id.model_input);
        model_id = findViewById(R.id.model_id);
        // Holds Build.MODEL and is sent as ModelCode, so it is not user-editable.
        model_id.setEnabled(false);

        ram_input = findViewById(R.id.ram_input);
        // getTotalRAM and getROMSize return rounded labels with no spaces, such as "4GB".
        ram_input.setText(getTotalRAM());
        ram_input.setEnabled(false);

        rom_input = findViewById(R.id.rom_input);
        rom_input.setText(getROMSize());
        rom_input.setEnabled(false);

        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(submitOnClickListener);

        dialogBuilder = new AlertDialog.Builder(this);

        brand_list = findViewById(R.id.brand_list);
        brand_list.setLayoutManager(new LinearLayoutManager(this));

        model_lis = findViewById(R.id.model_lis);
        model_lis.setLayoutManager(new LinearLayoutManager(this));

        // The empty filter is sent as Brand. getData's callback reads DeviceNames, which
        // getDeviceDetail sets only at the end of init; that still works because the callback runs
        // on the main thread after onCreate returns.
        getData("");


        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("Token : "+refreshedToken);

        brand_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the brand clears the model selection and model text. Setting
                // model_input to "" fires the model watcher, which hides the model list and finds
                // nothing to search.
                String searchValue = brand_input.getText().toString();
                modelList = new ArrayList<>();
                model_name = "";
                brand_name = "";
                model_input.setText("");
                brand_list.setVisibility(View.GONE);
                if(!searchValue.isEmpty())
                {
                    Constant.smartFlag = 1; //BrandName
                    // The first character is upper-cased because searchName uses case-sensitive
                    // contains; for example "sam" becomes "Sam" and matches "Samsung". A single
                    // character gives that letter plus an empty rest.
                    searchValue = searchValue.substring(0, 1).toUpperCase() + s.toString().substring(1);
                    searchName(searchValue);
                }
            }
        });

        model_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // model_name is cleared on every edit, so typed text never counts as a selection
                // on its own.
                String searchValue = model_input.getText().toString();
                model_lis.setVisibility(View.GONE);
                model_name = "";
                if(!searchValue.isEmpty()){
                    Constant.smartFlag = 2; //ModelName
                    searchMOdelName(searchValue);
                }
            }
        });

        // Must run before any server response is handled, because getData's matching reads
        // DeviceNames.
        getDeviceDetail();
    }

    View.OnClickListener submitOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            checkValidation();
        }
    };

    /**
     * Checks run in order and only the first failure is shown. A model name that was typed but not
     * selected fails the third check, because the watcher has cleared model_name.
     */
    public void checkValidation(){
        if(brand_input.getText().toString().isEmpty()){
            showMessage("Please Enter Brand Name");
        }
        else if(model_input.getText().toString().isEmpty())
        {
            showMessage("Please Enter Model Name");
        }
        else if(model_name.equals(""))
        {
            showMessage( "Please Enter Correct Model Name");
        }
        else{

            // Values come from the shared selection fields, not from the typed text, except for
            // RAM, ROM and model code.
            JSONObject objects = new JSONObject();

            try {
                objects.put("Brand",brand_name);
                objects.put("Model",model_name);
                objects.put("Brandid",brand_id);
                objects.put("ModelId",model_Id);
                objects.put("Ram",ram_input.getText().toString());
                objects.put("Rom",rom_input.getText().toString());
                objects.put("ModelCode",model_id.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            saveData(objects.toString());
        }
    }

    /**
     * Not cancelable, so the user must press the dialog's OK button to close it.
     */
    public void showMessage(String Message){
        RequestErrorMessage dialog = new RequestErrorMessage( MainActivity.this, Message);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Only model_id and DeviceNames feed the rest of the class; the buffer is only printed to
     * standard output.
     */
    public void getDeviceDetail(){

        DeviceModel = Build.MODEL;
        model_id.setText(DeviceModel);

        DeviceNames = Build.MANUFACTURER;

        StringBuffer sb = new StringBuffer();
        sb.append("-------------------------------------\n");
        sb.append("Model :" + Build.MODEL + "\n");
        sb.append("Device: " + Build.DEVICE + "\n");
        sb.append("Manufacturer: " + Build.MANUFACTURER + "\n");
        sb.append("Board: " + Build.BOARD + "\n");
        sb.append("Brand: " + Build.BRAND + "\n");
        sb.append("Serial: " + Build.SERIAL + "\n");
        sb.append("Product: " + Build.HOST + "\n");
        sb.append("-------------------------------------\n");

        System.out.println("Get List "+sb.toString());

    }

    /**
     * Upper-cases the first letter after the start or after whitespace, and leaves other
     * characters as they are. The flag stays set across non-letters, so "one plus 7up" becomes
     * "One Plus 7Up". Null or empty input is returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Reads only the first line of /proc/meminfo and rounds the kB figure up to a common memory
     * size. For example, 3800000 kB gives gb of about 3.62 and returns "4GB". Returns "" if the
     * file cannot be read.
     */
    public String getTotalRAM() {

        RandomAccessFile reader = null;
        String load = null;
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totRam = 0;
        String lastValue = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps the last run of digits on the line.
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            // meminfo reports kB
            totRam = Double.parseDouble(value);

            // 1048576 kB is 1 GB and 1073741824 kB is 1 TB.
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;


            double totalMB = Math.ceil(totRam / 1024);


            // Branches are tested in order with half-open ranges, so 1.5 GB exactly gives "1.5 GB"
            // and 1.6 gives "2 GB".
            if (tb > 1) {
                lastValue = twoDecimalForm.format(Math.ceil(totRam / 1073741824.0)).concat(" TB");
            } else if (gb > 1 && gb <= 1.5) {
                lastValue = String.valueOf("1.5").concat(" GB");
            } else if (gb > 1.5 && gb <= 2) {
                lastValue = String.valueOf("2").concat(" GB");
            } else if (gb > 2 && gb <= 3) {
                lastValue = String.valueOf("3").concat(" GB");
            } else if (gb > 3 && gb <= 4) {
                lastValue = String.valueOf("4").concat(" GB");
            } else if (gb > 4 && gb <= 6) {
                lastValue = String.valueOf("6").concat(" GB");
            } else if (gb > 6 && gb <= 8) {
                lastValue = String.valueOf("8").concat(" GB");
            } else if (gb > 8 && gb <= 10) {
                lastValue = String.valueOf("10").concat(" GB");
            } else if (gb > 10 && gb <= 12) {
                lastValue = String.valueOf("12").concat(" GB");
            } else if (gb > 12 && gb <= 16) {
                lastValue = String.valueOf("16").concat(" GB");
            } else if (gb > 16) {
                lastValue = twoDecimalForm.format(Math.ceil(gb)).concat(" GB");
            } else if (totalMB > 1) {

                // 500 matches this branch first, so it gives "1 GB". Values from 1000 to 1024 MB
                // fall through to the exact MB figure.
                if (totalMB >= 500 && totalMB <= 999) {
                    lastValue = "1 GB";
                } else if (totalMB <= 500) {
                    lastValue = "500 MB";
                } else {
                    lastValue = twoDecimalForm.format(totalMB).concat(" MB");
                }

            } else {
                lastValue = twoDecimalForm.format(totRam).concat(" KB");
            }

            // Removes the space so that "4 GB" becomes "4GB", matching getROMSize's labels.
            lastValue = lastValue.replace(" ", "");

            System.out.println("getTotalRAM::" + lastValue);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return lastValue;

    }

    /**
     * getBlockCountLong needs API 18.
     */
    @RequiresApi(api = 18)
    public String getROMSize() {

        String lastValue = "";

        try {
            DecimalFormat twoDecimalForm = new DecimalFormat("#.##");

            File internalStorage = Environment.getDataDirectory();
            StatFs statFs = new StatFs(internalStorage.getPath());
            long blockSize = statFs.getBlockSize();
            long allBlocks = statFs.getBlockCountLong();
            // The total size of the data partition, not its free space.
            long rawtotalSize = blockSize * allBlocks;

            // lastValue starts as this formatted text. If parsing below throws, the catch returns
            // it without rounding.
            String formattedSize = Formatter.formatFileSize(this, rawtotalSize);
            lastValue = formattedSize;

            if(formattedSize.contains("GB")){

                String totalRom = formattedSize;
                // Drops the unit and the one separator character before it, then rounds. For
                // example, "25.62 GB" gives 26, which maps to "32GB".
                int totRom = (int) Math.round(Double.valueOf(totalRom.substring(0,totalRom.indexOf("GB")-1)));

                // Shared bounds such as 9 and 17 go to the lower bucket because branches are
                // tested in order. Values below 4 or above 258 keep their rounded number, for
                // example "3GB".
                if (totRom >= 4 && totRom <= 9) {
                    totalRom = "8GB";
                }else if (totRom >= 9 && totRom <= 17) {
                    totalRom = "16GB";
                }else if (totRom >= 17 && totRom <= 33) {
                    totalRom = "32GB";
                }else if (totRom >= 33 && totRom <= 65) {
                    totalRom = "64GB";
                }else if (totRom >= 66 && totRom <= 129) {
                    totalRom = "128GB";
                }else if (totRom >= 130 && totRom <= 258) {
                    totalRom = "256GB";
                }else {
                    totalRom = (totRom)+"GB";
                }

                lastValue = totalRom;
            }

            if(formattedSize.contains("TB")){

                String totalRom = formattedSize;
                int totRom = (int) Math.round(Double.valueOf(totalRom.substring(0,totalRom.indexOf("TB")-1)));
                totalRom = (totRom)+"TB";

                lastValue = totalRom;
            }

            if(formattedSize.contains("MB")){

                String totalRom = formattedSize;
                int totRom = (int) Math.round(Double.valueOf(totalRom.substring(0,totalRom.indexOf("MB")-1)));
                totalRom = (totRom)+"MB";

                lastValue = totalRom;
            }

            System.out.println("getTotalROM::"+lastValue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastValue;
    }

    /**
     * Posts a brand request and refills brandlist from the JSON array in the response. The dialog
     * is dismissed only in getResponse. That is enough, because ServicePost always calls
     * getResponse, passing "error" on failure; that string fails JSON parsing, and the catch
     * leaves the list as it was.
     */
    public void getData(String name) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Please Wait..");
        JSONObject commonJsonObject = new JSONObject();
        try {
            commonJsonObject.put("Flag", "BuyBackBrand");
            commonJsonObject.put("Brand", name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ServiceApi = Constant.BRAND_SMART_SEARCH_API;

        ServicePost.getInstance(this).new PostClass(ServiceApi, commonJsonObject.toString(), new InstantData<String>() {

            @Override
            public void getResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String brandname = "";
                        if (object.isNull("Brand_Name")) {
                            brandname = "";
                        } else {
                            brandname = object.getString("Brand_Name");
                        }
                        String brandid = "";
                        if (object.isNull("Brand_ID")) {
                            brandid = "";
                        } else {
                            brandid = object.getString("Brand_ID");
                        }

                        final DataType sectionData = new DataType();
                        sectionData.setBrandId(brandid);
                        sectionData.setBrandName(brandname);

                        // Each brand is still added to brandlist below, whether or not it matches.
                        if(brandname.toUpperCase().equals(DeviceNames.toUpperCase())){

                            // setText fires the brand watcher at once. The watcher blanks
                            // brand_name, replaces modelList and may show brand_list through
                            // searchName, so the lines after it must stay after it to restore the
                            // selection.
                            brand_input.setText(brandname);
                            brand_input.setEnabled(false);
                            brand_list.setVisibility(View.GONE);
                            brand_name = brandname;
                            brand_id = brandid;
                            // An empty model string is sent, and the results are appended to the
                            // list the watcher just replaced.
                            getSmartModelData("", brandname);

                        }

                        brandlist.add(sectionData);
                    }

                    Constant.smartFlag = 1;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getResponseError(String response) {

            }

        }).execute();
    }

    /**
     * Case-sensitive substring match over brandlist; for example "Sam" matches "Samsung" but "sam"
     * does not. The adapter is rebuilt on each pass, so the last pass shows the full result. With
     * an empty brandlist the loop body never runs and the list stays hidden.
     */
    public void searchName(String value){
        ArrayList<DataType> names = new ArrayList<>();
        DataType name;
        for(int i =0; i < brandlist.size(); i++){

            if(brandlist.get(i).getBrandName().contains(value)){
                name = new DataType();
                name.setBrandId(brandlist.get(i).getBrandId());
                name.setBrandName(brandlist.get(i).getBrandName());
                names.add(name);
            }

            modelList = new ArrayList<>();

            brand_list.setVisibility(View.VISIBLE);
            model_lis.setVisibility(View.GONE);
            brand_list.setAdapter(new SmartSeacrhAdapter(this,names));
        }

    }

    /**
     * Case-insensitive prefix match; for example "gal" matches "Galaxy S9". Models are stored in
     * DataType's brand fields, hence getBrandName. As in searchName, an empty modelList leaves the
     * list hidden.
     */
    public void searchMOdelName(String value){
        ArrayList<DataType> names = new ArrayList<>();
        DataType name;

        for(int i =0; i < modelList.size(); i++){

            model_name = "";
            if(modelList.get(i).getBrandName().toUpperCase().startsWith(value.toUpperCase())){
                name = new DataType();
                name.setBrandId(modelList.get(i).getBrandId());
                name.setBrandName(modelList.get(i).getBrandName());
                names.add(name);
            }

            model_lis.setVisibility(View.VISIBLE);
            model_lis.setAdapter(new SmartSeacrhAdapter(this,names));
        }

    }

    /**
     * Appends to modelList without clearing it. When called from getData, the brand watcher has
     * already replaced the list.
     */
    public void getSmartModelData(String model,String brand) {
        // Like getData, the dialog is dismissed in getResponse, which ServicePost calls in every
        // case.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMessage("Please Wait..");
        JSONObject commonJsonObject = new JSONObject();
        try {
            commonJsonObject.put("Flag", "BuyBackModel");
            commonJsonObject.put("Brand", brand);
            commonJsonObject.put("Model", model);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ServiceApi = Constant.MODEL_SMART_SEACRH_API;

        ServicePost.getInstance(this).new PostClass(ServiceApi, commonJsonObject.toString(), new InstantData<String>() {

            @Override
            public void getResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String Modelname = "";
                        if (object.isNull("ModelName")) {
                            Modelname = "";
                        } else {
                            Modelname = object.getString("ModelName");
                        }
                        String Modelid = "";
                        if (object.isNull("ModelID")) {
                            Modelid = "";
                        } else {
                            Modelid = object.getString("ModelID");
                        }

                        final DataType sectionData = new DataType();
                        // ModelID and ModelName go into the brand id and brand name slots, which
                        // searchMOdelName reads.
                        sectionData.setBrandId(Modelid);
                        sectionData.setBrandName(Modelname);

                        modelList.add(sectionData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getResponseError(String response) {

            }

        }).execute();
    }

    /**
     * Posts the JSON built by checkValidation and shows each non-empty Message from the response
     * array.
     */
    public void saveData(String json){

        final ProgressDialog progressBar = new ProgressDialog( MainActivity.this);
        progressBar.setMessage("Please Wait...");
        progressBar.setCancelable(false);
        progressBar.show();

        ServicePost.getInstance( MainActivity.this).new PostClass(Constant.DATA_SAVE_API, json, new InstantData<String>() {

            @Override
            public void getResponse(String response) {

                progressBar.dismiss();
                System.out.println("Responr "+response);
                try {

                    JSONArray jsonArray = new JSONArray(response);

                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String message = "";

                        if(obj.isNull("Message"))
                        {
                            message ="";
                        }
                        else
                        {
                            message = obj.getString("Message");
                        }

                        if(!message.isEmpty())
                        {
                            showMessage( message);
                        }

                        // A brand locked by the manufacturer match is kept. Clearing an editable
                        // brand fires its watcher, which resets the whole selection.
                        if(brand_input.isEnabled()){
                            brand_input.setText("");
                        }

                        // Fires the model watcher, which clears model_name, so the same selection
                        // cannot be submitted twice without choosing again.
                        model_input.setText("");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getResponseError(String response) {

            }
        }).execute();
    }
}
