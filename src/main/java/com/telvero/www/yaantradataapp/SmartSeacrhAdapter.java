/*
 * Lists DataType items by name and, on a tap, writes the choice into MainActivity's static fields
 * and views. Constant.smartFlag decides what a tap means: 1 records a brand, hides the brand list
 * and asks the server for that brand's models; 2 records a model and hides the model list. The
 * model request replaces MainActivity.modelList with a new list filled from the reply.
 */
package com.telvero.www.yaantradataapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartSeacrhAdapter extends RecyclerView.Adapter<SmartSeacrhAdapter.SmartViewHolder> {
    public Context mContext;
    public ArrayList<DataType> breandlis;


   /**
    * The list is held by reference, so the caller's later changes to it are what the adapter
    * shows.
    */
   public SmartSeacrhAdapter(Context mContext, ArrayList<DataType> breandlis) {
        this.mContext = mContext;
        this.breandlis = breandlis;
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_seacrh_adapter, parent, false);
        return new SmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, final int position) {
        // When the list shows models, getBrandName returns the model name, since models are stored
        // in the brand fields.
        holder.textView.setText(breandlis.get(position).getBrandName().toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any smartFlag value other than 1 or 2 makes a tap do nothing.
                if(Constant.smartFlag==1){
                    MainActivity.brand_id=breandlis.get(position).getBrandId();
                    MainActivity.brand_input.setText(breandlis.get(position).getBrandName().toString());
                    MainActivity.brand_name=breandlis.get(position).getBrandName();
                    MainActivity.brand_list.setVisibility(View.GONE);
                    // load the models of the chosen brand
                    getSmartModelData("",breandlis.get(position).getBrandName().toString());
                }
                if(Constant.smartFlag==2){

                    MainActivity.model_Id=breandlis.get(position).getBrandId();
                    MainActivity.model_input.setText(breandlis.get(position).getBrandName().toString());
                    MainActivity.model_name=breandlis.get(position).getBrandName().toString();

                    MainActivity.model_lis.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Shows a progress dialog that cannot be cancelled, then posts
     * {"Flag":"BuyBackModel","Brand":brand,"Model":model} to Constant.MODEL_SMART_SEACRH_API. The
     * brand tap passes an empty model string.
     */
    public void getSmartModelData(String model, String brand ) {

        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
        // The list is replaced before the request, so it stays empty until the reply is parsed.
        MainActivity.modelList=new ArrayList<>();
        JSONObject jsonObjectSmart = new JSONObject();

        try {
            jsonObjectSmart.put("Flag", "BuyBackModel");
            jsonObjectSmart.put("Brand", brand);
            jsonObjectSmart.put("Model", model);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String smartUrl = Constant.MODEL_SMART_SEACRH_API;
        ServicePost.getInstance(mContext).new PostClass(smartUrl, jsonObjectSmart.toString(), new InstantData<String>() {


            @Override
            public void getResponse(String mJSONObject) {
                // The dialog is closed before parsing, so it also closes when the reply is not
                // valid JSON.
                progressDialog.dismiss();
                try {
                    JSONArray smartArray = new JSONArray(mJSONObject);
                    for (int j = 0; j < smartArray.length(); j++) {
                        JSONObject smartObject1 = smartArray.getJSONObject(j);

                        // A null or missing field becomes an empty string; ModelID and ModelName
                        // are stored through DataType's brand setters.
                        String name = smartObject1.isNull("ModelName") ? "" : smartObject1.getString("ModelName");
                        String id = smartObject1.isNull("ModelID") ? "" : smartObject1.getString("ModelID");
                        DataType dataType=new DataType();
                        dataType.setBrandId(id);
                        dataType.setBrandName(name);
                        MainActivity.modelList.add(dataType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void getResponseError(String message) {

            }

        }).execute();

    }


    @Override
    public int getItemCount() {
        // One row for each DataType in the list held by the adapter.
        return breandlis.size();
    }

    class SmartViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public SmartViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
        }
    }
}
