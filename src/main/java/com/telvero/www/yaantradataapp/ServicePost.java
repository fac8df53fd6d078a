/*
 * Sends JSON POST requests on an AsyncTask and returns the body through an InstantData callback. A
 * single ServicePost is shared, and requests are built as inner PostClass objects through
 * getInstance(...).new PostClass(...). doInBackground writes the body, records the status code in
 * Constant.ResponseCode and reads the reply. onPostExecute then calls getResponse on the main
 * thread with the body, or with "error" when no body was read.
 */
package com.telvero.www.yaantradataapp;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServicePost {

    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * the Context passed then.
     */
    private static ServicePost instance;
    private final Context context;

    public ServicePost(Context context){
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. After that, the context
     * argument is ignored.
     */
    public static synchronized ServicePost getInstance(Context context){
        if (instance == null) {
            instance = new ServicePost(context);
        }
        return instance;
    }

    /**
     * Not static, so each task needs an outer ServicePost, which is why callers go through
     * getInstance.
     */
    public  class PostClass extends AsyncTask<String, Void, String>{
        public InstantData<String> instantDatas;
        public  String URL = "";
        public String urlParameters = "";

        /**
         * URL and body are fixed here; the arguments given to execute are not read.
         */
        public PostClass( String url, String parameters, final InstantData<String> instantDatas ) {
            super();
            this.instantDatas = instantDatas;
            URL = url;
            urlParameters = parameters;
            System.out.println(URL);
            System.out.println(urlParameters);
        }

        /**
         * Runs on a worker thread, so the getResponseError calls below are not on the UI thread.
         */
        @Override
        protected String doInBackground(String... strings) {
        	HttpURLConnection con = null;
            try {
                final StringBuilder url = new StringBuilder();
                System.out.println("\nSending 'POST' request to URL : " + URL);
                System.out.println("Post parameters : " + urlParameters );
                URL url2 = new URL(this.URL);
                con = (HttpURLConnection) url2.openConnection();
    
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("Authorization", Constant.TOKEN_NUMBER);
                con.setRequestMethod("POST");
                // Required before getOutputStream so the request can carry a body.
                con.setDoOutput(true);

    
                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.write(urlParameters.getBytes("UTF-8"));
                wr.flush();
                wr.close();
    
                int responseCode = con.getResponseCode();
                // A single static slot, so it holds the status of whichever request finished last.
                Constant.ResponseCode = responseCode;
                // After a 404 or 500 the code still reads the input stream. HttpURLConnection
                // throws IOException there for error statuses, so the catch reports the error
                // again and null is returned.
                if(responseCode == 404){
                    instantDatas.getResponseError("Error");

                }

                if(responseCode == 500){
                    instantDatas.getResponseError("Error");

                }

                url.append("Request URL " + url2);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader((con.getInputStream())));


                String output;
                StringBuilder response1 = new StringBuilder();

                System.out.println("output==============="+br);
                // readLine strips line breaks, so a multi-line body is joined into one line.
                while ((output = br.readLine()) != null) {
                    response1.append(output);
                }

                br.close();

                url.append(System.getProperty("line.separator")+"Response " + System.getProperty("line.separator") + System.getProperty("line.separator") + response1.toString());
    
                return response1.toString();
            }catch (MalformedURLException e) {
                e.printStackTrace();
                instantDatas.getResponseError("Error");

            } catch (IOException e) {
                instantDatas.getResponseError("Error");

                e.printStackTrace();
                
            } finally {
                // Runs on every path, including after the return above.
                if (con != null) {
                    con.disconnect();
                }
            }
            // Reached only after a caught exception.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // do the task in UI Thread 

            System.out.println("Return Response = " + result);
            // Null becomes the literal "error", so getResponse is always called and callers must
            // handle a body that is not JSON.
            if(result == null){
                instantDatas.getResponse("error");
            } else {
                instantDatas.getResponse(result);
            }

        }
    }
}
