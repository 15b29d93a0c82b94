/*
 * Keeps three saved ad lists, exit, main and share (types 0, 1 and 2 throughout), in step with two
 * server JSON documents: a versioned catalogue of ads and a per-type string of comma-separated ad
 * numbers. run() parses the saved files and, when connected, fetches both documents and adopts the
 * server catalogue if its version is higher. syncAdLists then rebuilds each list or reconciles it
 * position by position, with updateAd downloading, reusing or relabelling icons stored under the
 * apps directory as number plus extension. Lists are written main, share, exit, each write joined
 * and followed by its listener callback, and the numbers file is written last.
 */
package bramevia.live_wallpaper.photo_animation.exit.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import bramevia.live_wallpaper.photo_animation.FrontActivity;
import bramevia.live_wallpaper.photo_animation.exit.model.AdItem;
import bramevia.live_wallpaper.photo_animation.exit.b.AppNumbers;
import bramevia.live_wallpaper.photo_animation.exit.d.AdListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread, so a caller starts it once with start(); all sync work, including the joined
 * per-type writes and every listener callback, runs on this thread.
 */
public class AdSyncTask extends Thread {
    /**
     * Receives one callback per list type after that type's file is written; notifyListeners maps
     * the type number to the callback method.
     */
    AdListener listener;
    /**
     * JSON keys shared by the writers and parsers below; the saved files and the server documents
     * are both read with these names, so renaming one stops files already on the device from
     * parsing.
     */
    String keyAppName = "app_name";
    String keyPlayStoreLink = "app_play_store_link";
    String keyIconLink = "app_icon_link";
    String keyVersionNumber = "version_number";
    /**
     * Only the per-type files carry this key, never allapps.txt, and parseAdsByType treats it as
     * optional.
     */
    String keyLocalIconPath = "local_path_for_app_icon";
    /**
     * Holds the comma-separated ad numbers inside each of the exit_ads, main_ads and share_ads
     * objects of both the saved and the server numbers documents.
     */
    String keyAppNumbers = "app_numbers";
    /**
     * All state files sit in a hidden .BrameVia directory on external storage. The paths are
     * fixed when the task is created.
     */
    String numbersFilePath=Environment.getExternalStorageDirectory() + "/.BrameVia/appsnumbers.txt";
    String mainAdsFilePath=Environment.getExternalStorageDirectory() + "/.BrameVia/mainAds.txt";
    String shareAdsFilePath=Environment.getExternalStorageDirectory() + "/.BrameVia/shareAds.txt";
    String exitAdsFilePath=Environment.getExternalStorageDirectory() + "/.BrameVia/exitAds.txt";
    String allAdsFilePath=Environment.getExternalStorageDirectory() + "/.BrameVia/allapps.txt";
    /**
     * Ends with a slash, so saveBitmap joins it directly with a file name such as 5.webp to get
     * the icon file.
     */
    String appsDirPath=Environment.getExternalStorageDirectory() + "/.BrameVia/apps/";
    /**
     * Both stay null until syncAds picks them from the API level; every icon lookup, download and
     * file name built later depends on them.
     */
    String baseUrl;
    String imageExtension;
    /**
     * A needSave flag marks a list type whose file must be rewritten; it is set when that type's
     * numbers differ or the list is rebuilt, and by updateAd when an entry changes. adsChanged
     * alone decides whether the numbers file is rewritten. None of them is ever reset.
     */
    boolean needSaveMain=false,needSaveShare=false,needSaveExit=false,adsChanged=false;
    Context context;
    /**
     * Copies of the saved lists taken at the start of the patching path in syncAdLists, so
     * findVersionByName sees the versions stored before this run even after the live lists have
     * been edited.
     */
    ArrayList<AdItem> cachedExitAds=new ArrayList<>();
    ArrayList<AdItem> cachedMainAds=new ArrayList<>();
    ArrayList<AdItem> cachedShareAds=new ArrayList<>();

    /**
     * Only stores its arguments; nothing is read or fetched until the thread runs.
     */
    public AdSyncTask(Context context, AdListener listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * Returns the numbers file joined into one string with line breaks dropped, or an empty string
     * when the file is missing or a read fails midway, which syncAds treats as having no saved
     * numbers.
     */
    public String readNumbersFile() {
        StringBuilder text = new StringBuilder();
        File file = new File(numbersFilePath);

        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Partial content is discarded so a half-read file is never handed to the JSON
                // parser.
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text.toString();
    }
    /**
     * Type 0 reads exitAds.txt, 1 mainAds.txt and 2 shareAds.txt; any other value leaves file null
     * and the result is empty. The same empty-on-failure rule as readNumbersFile applies.
     */
    public String readAdsFile(int type) {
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        File file = null;
        if(type==0)
            file=new File(exitAdsFilePath);
        else if(type==1)
            file=new File(mainAdsFilePath);
        else if(type==2)
            file=new File(shareAdsFilePath);

        if (file!=null && file.exists()) {
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text.toString();
    }
    /**
     * Writes {"exit_ads":{"app_numbers":...},"main_ads":{...},"share_ads":{...}}, the shape
     * parseAppNumbers reads back. Nothing is written unless all three are non-null. The writer
     * thread is started but not joined, so this method returns before the file exists.
     */
    private void writeNumbersFile(final AppNumbers exitNumbers, final AppNumbers mainNumbers, final AppNumbers shareNumbers) {
        if(exitNumbers!=null && mainNumbers!=null && shareNumbers!=null){
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject root = new JSONObject();
                    JSONObject jsonExitObj = null, jsonMainObj=null, jsonShareObj = null;
                    String alldata = null;
                    try {
                        jsonExitObj = new JSONObject();
                        jsonExitObj.put(keyAppNumbers, exitNumbers.getNumbers());
                        jsonMainObj=new JSONObject();
                        jsonMainObj.put(keyAppNumbers, mainNumbers.getNumbers());
                        jsonShareObj = new JSONObject();
                        jsonShareObj.put(keyAppNumbers, shareNumbers.getNumbers());
                        root.put("exit_ads", jsonExitObj);
                        root.put("main_ads", jsonMainObj);
                        root.put("share_ads", jsonShareObj);
                        alldata = root.toString();
                        System.out.println("AAAA numbers data=" + alldata);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If building the JSON threw, alldata stays null and the existing file is left
                    // as it was.
                    if (alldata != null) {
                        FileOutputStream outputStream=null;
                        try {
                            File file = new File(numbersFilePath);
                            // mkdirs creates the .BrameVia directory on first use. Deleting
                            // before opening means the file is replaced whole.
                            file.getParentFile().mkdirs();
                            if (file.exists())
                                file.delete();
                            outputStream = new FileOutputStream(file);
                            outputStream.write(alldata.getBytes());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            if(outputStream!=null){
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            task.start();
        }
    }
    /**
     * Stores the catalogue as {"version":{"number":N},"all_ads":[...]} with icon links exactly as
     * held in memory, which already carry imageExtension when they came from the server. A null or
     * empty list writes nothing and keeps the old file. The thread is not joined, so syncAds
     * carries on with the in-memory list while this runs.
     */
    private void writeAllAdsFile(final int number, final ArrayList<AdItem> data) {
        if(data!=null&& data.size()>0){
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject all=new JSONObject(),versionObj,dataObj;
                    JSONArray jsonArr = new JSONArray();
                    String alldata=null;
                    AdItem el;

                    try {
                        for(int i=0;i<data.size();i++){
                            el=data.get(i);
                            dataObj=new JSONObject();
                            dataObj.put(keyAppName, el.getAppName());
                            dataObj.put(keyIconLink, el.getIconLink());
                            dataObj.put(keyPlayStoreLink, el.getPlayStoreLink());
                            dataObj.put(keyVersionNumber, el.getVersionNumber());
                            // The indexed put keeps the array order equal to the list order.
                            jsonArr.put(i,dataObj);
                        }
                        versionObj=new JSONObject();
                        // parseVersionNumber reads this back as version.number; the next run only
                        // replaces the catalogue when the server number is strictly greater.
                        versionObj.put("number",number);
                        all.put("version",versionObj);
                        all.put("all_ads",jsonArr);
                        alldata=all.toString();
                        System.out.println("AAAA alldata="+alldata);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(alldata!=null){
                        FileOutputStream outputStream=null;
                        try {
                            File file = new File(allAdsFilePath);
                            file.getParentFile().mkdirs();
                            if(file.exists())
                                file.delete();
                            outputStream=new FileOutputStream(file);
                            outputStream.write(alldata.getBytes());
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            if(outputStream!=null){
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            task.start();
        }
    }
    /**
     * The writer thread is started and waited for here, so the finally block notifies the
     * listener on the calling thread once exitAds.txt has been written. It is also notified when
     * data is null or empty and nothing is written.
     */
    private void writeExitAdsFile(ArrayList<AdItem> data) {
        try{
            if(data!=null&& data.size()>0){
                final ArrayList<AdItem> localData=data;
                Thread task = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json=new JSONObject();
                        JSONArray jsonArr=new JSONArray();
                        AdItem el;
                        JSONObject childObj;
                        String alldata=null;

                        try {
                            for(int i=0;i<localData.size();i++){
                                el=localData.get(i);
                                childObj=new JSONObject();
                                childObj.put(keyAppName,el.getAppName());
                                childObj.put(keyIconLink,el.getIconLink());
                                childObj.put(keyPlayStoreLink,el.getPlayStoreLink());
                                childObj.put(keyLocalIconPath,el.getLocalIconPath());
                                childObj.put(keyVersionNumber,el.getVersionNumber());
                                jsonArr.put(i,childObj);
                            }
                            // Unlike the catalogue, each entry here keeps local_path_for_app_icon,
                            // so the saved icon file path travels with the entry.
                            json.put("exit_ads",jsonArr);
                            alldata=json.toString();
                            System.out.println("AAAA selected exit ads data="+alldata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(alldata!=null){
                            FileOutputStream outputStream=null;
                            try {
                                File file = new File(exitAdsFilePath);
                                file.getParentFile().mkdirs();
                                if(file.exists())
                                    file.delete();
                                outputStream=new FileOutputStream(file);
                                outputStream.write(alldata.getBytes());
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                if(outputStream!=null){
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                task.start();
                // join makes the file complete before the finally block fires the callback; an
                // InterruptedException from it is caught by the outer catch and the callback still
                // fires.
                task.join();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            System.out.println("AAAA Exit Thread Finally");
            //Notify the listener
            notifyListeners(listener,0);
        }

    }
    /**
     * Same steps as writeExitAdsFile for mainAds.txt under the main_ads key; the finally block
     * calls onMainAdsUpdated through notifyListeners on this thread, even when data is null or
     * empty and nothing is written.
     */
    private void writeMainAdsFile(ArrayList<AdItem> data) {
        try{
            if(data!=null&& data.size()>0){
                final ArrayList<AdItem> localData=data;
                Thread task = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json=new JSONObject();
                        JSONArray jsonArr=new JSONArray();
                        AdItem el;
                        JSONObject childObj;
                        String alldata=null;

                        try {
                            for(int i=0;i<localData.size();i++){
                                el=localData.get(i);
                                childObj=new JSONObject();
                                childObj.put(keyAppName,el.getAppName());
                                childObj.put(keyIconLink,el.getIconLink());
                                childObj.put(keyPlayStoreLink,el.getPlayStoreLink());
                                childObj.put(keyLocalIconPath,el.getLocalIconPath());
                                childObj.put(keyVersionNumber,el.getVersionNumber());
                                jsonArr.put(i,childObj);
                            }
                            json.put("main_ads",jsonArr);
                            alldata=json.toString();
                            System.out.println("AAAA selected Main ads data="+alldata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(alldata!=null){
                            FileOutputStream outputStream=null;
                            try {
                                File file = new File(mainAdsFilePath);
                                file.getParentFile().mkdirs();
                                if(file.exists())
                                    file.delete();
                                outputStream=new FileOutputStream(file);
                                outputStream.write(alldata.getBytes());
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                if(outputStream!=null){
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                task.start();
                task.join();
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            System.out.println("AAAA Main Thread Finally");
            //Notify the listener
            notifyListeners(listener,1);
        }


    }
    /**
     * Same steps as writeExitAdsFile for shareAds.txt under the share_ads key; the finally block
     * calls onShareAdsUpdated through notifyListeners, even when data is null or empty and nothing
     * is written.
     */
    private void writeShareAdsFile(ArrayList<AdItem> data) {
        try{
            if(data!=null&& data.size()>0){
                final ArrayList<AdItem> localData=data;
                Thread task = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json=new JSONObject();
                        JSONArray jsonArr=new JSONArray();
                        AdItem el;
                        JSONObject childObj;
                        String alldata=null;

                        try {
                            for(int i=0;i<localData.size();i++){
                                el=localData.get(i);
                                childObj=new JSONObject();
                                childObj.put(keyAppName,el.getAppName());
                                childObj.put(keyIconLink,el.getIconLink());
                                childObj.put(keyPlayStoreLink,el.getPlayStoreLink());
                                childObj.put(keyLocalIconPath,el.getLocalIconPath());
                                childObj.put(keyVersionNumber,el.getVersionNumber());
                                jsonArr.put(i,childObj);
                            }
                            json.put("share_ads",jsonArr);
                            alldata=json.toString();
                            System.out.println("AAAA selected share ads data="+alldata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(alldata!=null){
                            FileOutputStream outputStream=null;
                            try {
                                File file = new File(shareAdsFilePath);
                                file.getParentFile().mkdirs();
                                if(file.exists())
                                    file.delete();
                                outputStream=new FileOutputStream(file);
                                outputStream.write(alldata.getBytes());
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                if(outputStream!=null){
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                task.start();
                task.join();

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            System.out.println("AAAA Share Thread Finally");
            //Notify the listener
            notifyListeners(listener,2);
        }

    }
    /**
     * Reads allapps.txt the same way as readNumbersFile; an empty result leaves syncAds with phone
     * version 0 and an empty catalogue.
     */
    public String readAllAdsFile() {
        StringBuilder text = new StringBuilder();
        File file = new File(allAdsFilePath);

        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text.toString();
    }
    /**
     * True only when an active network exists and reports itself connected; checked before the two
     * fetches and again before each icon download.
     */
    private boolean isNetworkAvailable(Context c) {
        ConnectivityManager connMgr
                = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo
                = connMgr.getActiveNetworkInfo();
        return (networkInfo != null
                && networkInfo.isConnected());
    }

    /**
     * Any exception escaping syncAds is caught and printed, so a failed sync ends the thread
     * quietly and no callback fires for types not yet written.
     */
    @Override
    public void run() {
        try{
            syncAds(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * All local files are read and parsed first, and the server is consulted only when connected;
     * offline, the method returns after parsing with nothing written and no callback fired.
     */
    private void syncAds(Context context){
        String phoneAppsNumbersData=readNumbersFile();
        String serverAppsNumbersData;
        String phoneAllAdsData=readAllAdsFile();
        String phoneSavedMainAdsData=readAdsFile(1);
        String phoneSavedShareAdsData=readAdsFile(2);
        String phoneSavedExitAdsData=readAdsFile(0);
        ArrayList<AdItem> phoneMainAds=new ArrayList<>();
        ArrayList<AdItem> phoneShareAds=new ArrayList<>();
        ArrayList<AdItem> phoneExitAds=new ArrayList<>();
        ArrayList<AdItem> allAdsData=new ArrayList<>();
        int phoneVersionNumber=0;
        int serverVersionNumber;
        String alldatajson;


        //decide image extension
        int apiLevel=Integer.parseInt( Build.VERSION.SDK );
        System.out.println("AAAA api level="+apiLevel);
        // imageExtension and baseUrl must be set before any server data is parsed, because
        // parseAllAds appends the extension to server icon links and every lookup builds number
        // plus extension. Below JELLY_BEAN_MR2 (API 18) PNG icons are used, otherwise WebP, each
        // fetched from its own folder under FrontActivity.iconBaseUrl.
        if(apiLevel < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //load png
            imageExtension=".png";
            baseUrl=FrontActivity.iconBaseUrl+"PngImages/";
        }
        else{

            //load webp
            imageExtension=".webp";
            baseUrl=FrontActivity.iconBaseUrl+"WebpImages/";
        }


        AppNumbers phoneMainNumbers=null;
        AppNumbers phoneShareNumbers=null;
        AppNumbers phoneExitNumbers=null;
        AppNumbers serverMainNumbers=null;
        AppNumbers serverShareNumbers=null;
        AppNumbers serverExitNumbers=null;
        // parseAppNumbers never returns null, so the phone numbers are null only when the numbers
        // file is missing, unreadable or empty.
        if(phoneAppsNumbersData.length()>0){
            phoneExitNumbers =parseAppNumbers(phoneAppsNumbersData,0);
            phoneMainNumbers=parseAppNumbers(phoneAppsNumbersData,1);
            phoneShareNumbers=parseAppNumbers(phoneAppsNumbersData,2);

        }

        //parse All Ads
        if(phoneAllAdsData.length()>0){
            // Icon links read back from allapps.txt already include the extension, so they are
            // taken as stored (fromPhone).
            phoneVersionNumber=parseVersionNumber(phoneAllAdsData);
            allAdsData=parseAllAds(phoneAllAdsData,"fromPhone");
        }
        ////parse save exit  ads
        if(phoneSavedExitAdsData.length()>0){
            // An empty saved file leaves its list empty; syncAdLists treats three empty lists like
            // a first install and rebuilds them all.
            phoneExitAds=parseAdsByType(phoneSavedExitAdsData,0);
        }
        ////parse save main  ads
        if(phoneSavedMainAdsData.length()>0){
            phoneMainAds=parseAdsByType(phoneSavedMainAdsData,1);
        }
        ////parse save share  ads
        if(phoneSavedShareAdsData.length()>0){
            phoneShareAds=parseAdsByType(phoneSavedShareAdsData,2);
        }



        if(isNetworkAvailable(context)){
            try{
                // Both documents are fetched before either is parsed; a failure in one yields an
                // empty string and only the part that needs it is skipped.
                alldatajson=fetchAdsJson();
                serverAppsNumbersData=fetchNumbersJson();
                System.out.println("AAAA  server numbers="+serverAppsNumbersData);
                //insure that server ads json is read completely and successfully
                if(alldatajson.length()>0){
                    serverVersionNumber=parseVersionNumber(alldatajson);
                    // Example: a saved catalogue at version 3 and a server one at 4 replaces the
                    // catalogue and rewrites allapps.txt; a server 3, or 0 from an unparsable
                    // document, keeps the phone catalogue.
                    if(serverVersionNumber>phoneVersionNumber) {
                        //clear all old data
                        allAdsData.clear();
                        // clear() empties the phone list object before the variable is pointed at
                        // the freshly parsed server list.
                        allAdsData=parseAllAds(alldatajson,"fromServer");
                        writeAllAdsFile(serverVersionNumber,allAdsData);
                    }

                }
                ////parse server ads numbers
                if(serverAppsNumbersData.length()>0){
                    System.out.println("AAAA  number>0");
                    // Reached only when server numbers arrived; the catalogue handed on is the
                    // server one when it was newer, otherwise the one read from the phone.
                    serverExitNumbers=parseServerAppNumbers(serverAppsNumbersData,0);
                    serverMainNumbers=parseServerAppNumbers(serverAppsNumbersData,1);
                    serverShareNumbers=parseServerAppNumbers(serverAppsNumbersData,2);
                    syncAdLists(allAdsData,phoneExitNumbers,phoneMainNumbers,phoneShareNumbers,serverExitNumbers,serverMainNumbers,serverShareNumbers,phoneExitAds,phoneMainAds,phoneShareAds,context);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
    /**
     * At most one of two paths runs: patching when saved numbers exist and all three saved lists
     * are non-empty, or a full rebuild when there are no saved numbers or all three lists are
     * empty. Saved lists that are empty for some types but not others match neither, and nothing
     * changes. Types are handled main, share, exit, and each write fires its callback before the
     * next type starts.
     */
    private void syncAdLists(ArrayList<AdItem> allAdsData, AppNumbers phoneExitNumbers,AppNumbers phoneMainNumbers,AppNumbers phoneShareNumbers,AppNumbers serverExitNumbers,AppNumbers serverMainNumbers,AppNumbers serverShareNumbers,ArrayList<AdItem> phoneExitAds,ArrayList<AdItem> phoneMainAds,ArrayList<AdItem> phoneShareAds,Context context){
        //cloning the phone ads lists for the version lookups
        if(phoneExitNumbers!=null && phoneMainNumbers!=null && phoneShareNumbers!=null && serverExitNumbers!=null && serverMainNumbers!=null && serverShareNumbers!=null && phoneExitAds.size()>0 && phoneMainAds.size()>0 && phoneShareAds.size()>0){
            System.out.println("AAAA   11111111111");

            // Copies are taken before any edit, since updateAd changes the live items in place.
            for (AdItem ad: phoneMainAds) {
                cachedMainAds.add(ad.copy(ad));
            }
            for (AdItem ad: phoneShareAds) {
                cachedShareAds.add(ad.copy(ad));
            }

            for (AdItem ad: phoneExitAds) {
                cachedExitAds.add(ad.copy(ad));
            }

            String numbers;
            String[] numberParts;

            // The filtered variables start as the very same list objects as the phone lists, and
            // every helper edits its list in place and returns it, so each later type sees the
            // edits made for earlier types.
            ArrayList<AdItem> filteredMainAds =phoneMainAds, filterdShareAds =phoneShareAds,filterdExitAds =phoneExitAds;

            //if the saved numbers differ from the server numbers then remove extra ads
            // or add new ads to phone
            if(!phoneMainNumbers.getNumbers().equals(serverMainNumbers.getNumbers())){
                // Numbers are compared as whole strings, so any change, even a reorder such as 3,5
                // to 5,3, counts and forces the main file and the numbers file to be written.
                adsChanged=true;
                numbers=serverMainNumbers.getNumbers();
                needSaveMain=true;
                // Example: server 3,5,7 against phone 3,5 gives 3 against 2 entries, so
                // addMissingAds fills the third slot; against phone 3,5,7,9 removeStaleAds drops
                // the fourth; against phone 3,4,7 updateAdsOfType reworks position 1 as 5 plus the
                // extension.
                numberParts=numbers.split(",");
                ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                numbers=phoneMainNumbers.getNumbers();
                numberParts=numbers.split(",");
                ArrayList<String> adPhoneNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                if(adNumbers.size()!=adPhoneNumbers.size()){
                    if(adNumbers.size()> adPhoneNumbers.size()){
                        //need to add some new ads
                        filteredMainAds=addMissingAds(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,1);
                    }else{
                        //need to remove old ads
                        filteredMainAds=removeStaleAds(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,1);
                    }

                }else{
                    // Equal counts pair each saved entry with the server number at the same
                    // position; the saved list must hold at least that many entries, or the get
                    // throws and syncAds abandons the whole sync.
                    filteredMainAds=updateAdsOfType(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,1);
                }
            }else{
                // Even with unchanged numbers every position goes through updateAd, so newer icon
                // versions or changed names in the catalogue are still picked up, and updateAd may
                // set needSaveMain.
                numbers=serverMainNumbers.getNumbers();
                numberParts=numbers.split(",");
                ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                filteredMainAds=updateAdsOfType(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,1);
            }

            // needSaveMain can be true here from the number change above or from updateAd; when
            // false nothing is written and no main callback fires.
            if(needSaveMain)
                writeMainAdsFile(filteredMainAds);


            // Same steps as for main ads, now for share ads; the main list passed along already
            // holds this run's edits.
            if(!phoneShareNumbers.getNumbers().equals(serverShareNumbers.getNumbers())){
                adsChanged=true;
                numbers=serverShareNumbers.getNumbers();
                needSaveShare=true;
                numberParts=numbers.split(",");
                ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                numbers=phoneShareNumbers.getNumbers();
                numberParts=numbers.split(",");
                ArrayList<String> adPhoneNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                if(adNumbers.size()!=adPhoneNumbers.size()){
                    if(adNumbers.size()> adPhoneNumbers.size()){
                        //need to add some new ads
                        filterdShareAds=addMissingAds(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,2);
                    }else{
                        //need to remove old ads
                        filterdShareAds=removeStaleAds(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,2);
                    }

                }else{
                    filterdShareAds=updateAdsOfType(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,2);
                }
            }else{
                numbers=serverShareNumbers.getNumbers();
                numberParts=numbers.split(",");
                ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                filterdShareAds=updateAdsOfType(allAdsData,adNumbers,phoneExitAds,filteredMainAds,filterdShareAds,context,2);
            }

            if(needSaveShare)
                writeShareAdsFile(filterdShareAds);



            // Same steps for exit ads, handled last so both other lists are already updated when
            // they are passed along.
            if(!phoneExitNumbers.getNumbers().equals(serverExitNumbers.getNumbers())){
                adsChanged=true;
                numbers=serverExitNumbers.getNumbers();
                needSaveExit=true;
                numberParts=numbers.split(",");
                ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                numbers=phoneExitNumbers.getNumbers();
                numberParts=numbers.split(",");
                ArrayList<String> adPhoneNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                if(adNumbers.size()!=adPhoneNumbers.size()){
                    if(adNumbers.size()> adPhoneNumbers.size()){
                        //need to add some new ads
                        filterdExitAds=addMissingAds(allAdsData,adNumbers,filterdExitAds,filteredMainAds,filterdShareAds,context,0);
                    }else{
                        //need to remove old ads
                        filterdExitAds=removeStaleAds(allAdsData,adNumbers,filterdExitAds,filteredMainAds,filterdShareAds,context,0);
                    }

                }else{
                    filterdExitAds=updateAdsOfType(allAdsData,adNumbers,filterdExitAds,filteredMainAds,filterdShareAds,context,0);
                }
            }else{
                numbers=serverExitNumbers.getNumbers();
                numberParts=numbers.split(",");
                ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberParts));

                filterdExitAds=updateAdsOfType(allAdsData,adNumbers,filterdExitAds,filteredMainAds,filterdShareAds,context,0);
            }

            if(needSaveExit)
                writeExitAdsFile(filterdExitAds);


            // The server numbers are stored only when some type's numbers differed, so the next
            // run compares against them; this write is not joined and finishes after the three
            // callbacks.
            if(adsChanged){
                writeNumbersFile(serverExitNumbers,serverMainNumbers,serverShareNumbers);
            }

            //clear memory
            cachedExitAds.clear();
            // The snapshots are emptied once patching ends; the rebuild path below never fills
            // them, since it does not call updateAd.
            cachedMainAds.clear();
            cachedShareAds.clear();
        }
        else if((phoneExitNumbers ==null && phoneMainNumbers==null && phoneShareNumbers==null) || (phoneExitAds.size()==0 && phoneMainAds.size()==0 && phoneShareAds.size()==0)){
            //no saved numbers or no saved ads on the phone
            System.out.println("AAAA 2222222");
            // The lists are rebuilt whole, so saved ads read without their numbers are dropped.
            phoneMainAds.clear();
            phoneShareAds.clear();
            phoneExitAds.clear();
            // Every flag is forced on, so all three files are written, all three callbacks fire
            // and the numbers file is saved on this path, even when some numbers could not be
            // matched.
            needSaveMain=true;
            needSaveShare=true;
            needSaveExit=true;
            adsChanged=true;
            //save Main
            //get from all data
            AppNumbers newMainNumbers=new AppNumbers();
            // Each server number becomes a fresh entry whose icon is downloaded unconditionally
            // and whose other fields come from the catalogue entry with the matching icon link.
            String str=serverMainNumbers.getNumbers();
            newMainNumbers.setNumbers(str);
            String[] numberArr=str.split(",");
            ArrayList<String> adNumbers=new ArrayList<String>(Arrays.asList(numberArr));
            String filePath;
            for(int i=0;i<adNumbers.size();i++){
                AdItem newAd;
                try {
                    filePath=adNumbers.get(i)+imageExtension;
                    newAd=new AdItem();
                    AdItem el;
                    el=allAdsData.get(indexOfAd(allAdsData,filePath));
                    // A failed download still adds the entry, with the empty local path saveBitmap
                    // returns for a null bitmap.
                    newAd.setLocalIconPath(saveBitmap(downloadBitmap(baseUrl+filePath,context),filePath,context));

                    newAd.setAppName(el.getAppName());
                    // The stored icon link is number plus extension, matching how updateAd and
                    // indexOfAd look entries up on later runs.
                    newAd.setIconLink(filePath);
                    newAd.setPlayStoreLink(el.getPlayStoreLink());
                    newAd.setVersionNumber(el.getVersionNumber());

                    phoneMainAds.add(newAd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // needSaveMain was set above, so the file is written and onMainAdsUpdated fires here
            // even when every number was skipped and the list is empty.
            if(needSaveMain)
                writeMainAdsFile(phoneMainAds);

            //save Share
            AppNumbers newShareNumbers=new AppNumbers();
            // Share ads are rebuilt the same way from serverShareNumbers.
            str=serverShareNumbers.getNumbers();
            newShareNumbers.setNumbers(str);
            numberArr=str.split(",");
            adNumbers=new ArrayList<String>(Arrays.asList(numberArr));
            String filePath2;
            for(int i=0;i<adNumbers.size();i++){
                AdItem newAd;
                try {
                    filePath2=adNumbers.get(i)+imageExtension;
                    newAd=new AdItem();
                    AdItem el;
                    el=allAdsData.get(indexOfAd(allAdsData,filePath2));
                    newAd.setLocalIconPath(saveBitmap(downloadBitmap(baseUrl+filePath2,context),filePath2,context));

                    newAd.setAppName(el.getAppName());
                    newAd.setIconLink(filePath2);
                    newAd.setPlayStoreLink(el.getPlayStoreLink());
                    newAd.setVersionNumber(el.getVersionNumber());

                    phoneShareAds.add(newAd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(needSaveShare)
                writeShareAdsFile(phoneShareAds);

            //save Exit
            //get from all data
            AppNumbers newExitNumbers=new AppNumbers();
            // Exit ads are rebuilt the same way from serverExitNumbers, reusing filePath2 from the
            // share loop.
            str=serverExitNumbers.getNumbers();
            newExitNumbers.setNumbers(str);
            numberArr=str.split(",");
            adNumbers=new ArrayList<String>(Arrays.asList(numberArr));
            for(int i=0;i<adNumbers.size();i++){
                AdItem newAd;
                try {
                    filePath2=adNumbers.get(i)+imageExtension;
                    newAd=new AdItem();
                    AdItem el;
                    el=allAdsData.get(indexOfAd(allAdsData,filePath2));
                    newAd.setLocalIconPath(saveBitmap(downloadBitmap(baseUrl+filePath2,context),filePath2,context));

                    newAd.setAppName(el.getAppName());
                    newAd.setIconLink(filePath2);
                    newAd.setPlayStoreLink(el.getPlayStoreLink());
                    newAd.setVersionNumber(el.getVersionNumber());

                    phoneExitAds.add(newAd);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(needSaveExit)
                writeExitAdsFile(phoneExitAds);

            // adsChanged is always true here, so the server numbers are saved and the next run
            // takes the patching path, provided all three lists ended up non-empty.
            if(adsChanged){
                writeNumbersFile(serverExitNumbers,serverMainNumbers,serverShareNumbers);
            }
        }
    }
    /**
     * Fetches the per-type numbers document from FrontActivity.selectedAppsUrl with a plain GET
     * and returns the body with line breaks dropped. Any IOException, including the one
     * getInputStream raises for an HTTP error status, returns an empty string.
     */
    private String fetchNumbersJson(){
        StringBuilder text = new StringBuilder();
        BufferedInputStream bufferedInputStream=null;
        BufferedReader bufferedReader=null;
        HttpURLConnection httpURLConnection=null;
        try {
            URL allAppsUrl = new URL(FrontActivity.selectedAppsUrl);
            httpURLConnection = (HttpURLConnection) allAppsUrl.openConnection();
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            return text.toString();

        } catch (IOException e) {
            e.printStackTrace();
            if(text.length()>0){
                text.delete(0,text.length());
            }
        }finally {

            if(httpURLConnection!=null){
                httpURLConnection.disconnect();
            }
            if(bufferedInputStream!=null){
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if(bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }
    /**
     * Same as fetchNumbersJson but for the catalogue at FrontActivity.allAppsUrl; an empty result
     * leaves the phone catalogue in use.
     */
    private String fetchAdsJson(){
        StringBuilder text = new StringBuilder();
        BufferedInputStream bufferedInputStream=null;
        BufferedReader bufferedReader=null;
        HttpURLConnection httpURLConnection=null;
        try {
            URL allAppsUrl = new URL(FrontActivity.allAppsUrl);
            httpURLConnection = (HttpURLConnection) allAppsUrl.openConnection();
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            return text.toString();

        } catch (IOException e) {
            e.printStackTrace();
            if(text.length()>0){
                text.delete(0,text.length());
            }
        }finally {

            if(httpURLConnection!=null){
                httpURLConnection.disconnect();
            }
            if(bufferedInputStream!=null){
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if(bufferedReader!=null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }
    /**
     * Type 0 reads exit_ads, 1 main_ads and anything else share_ads, taking that object's
     * app_numbers string. A new AppNumbers is always returned; with malformed JSON or a missing
     * key it comes back without setNumbers having been called.
     */
    private AppNumbers parseServerAppNumbers(String numbersJson, int type){
        AppNumbers appNumbers;
        if(type==0){
            //exit ads
            appNumbers=new AppNumbers();

            try {
                JSONObject allAdsObject = new JSONObject(numbersJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONObject adsObj=allAdsObject.getJSONObject("exit_ads");
                    if(adsObj!=JSONObject.NULL){
                        appNumbers.setNumbers(adsObj.getString(keyAppNumbers));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type==1){
            //main ads
            appNumbers=new AppNumbers();
            try {
                JSONObject allAdsObject = new JSONObject(numbersJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONObject adsObj=allAdsObject.getJSONObject("main_ads");
                    if(adsObj!=JSONObject.NULL){
                        appNumbers.setNumbers(adsObj.getString(keyAppNumbers));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //share ads
            appNumbers=new AppNumbers();
            try {
                JSONObject allAdsObject = new JSONObject(numbersJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONObject adsObj=allAdsObject.getJSONObject("share_ads");
                    if(adsObj!=JSONObject.NULL){
                        appNumbers.setNumbers(adsObj.getString(keyAppNumbers));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return appNumbers;
    }
    /**
     * Reads the saved numbers file with the same shape and rules as parseServerAppNumbers, since
     * writeNumbersFile stores the server strings under the same keys.
     */
    private AppNumbers parseAppNumbers(String numbersJson, int type){
        AppNumbers appNumbers;
        if(type==0){
            //exit ads
            appNumbers=new AppNumbers();

            try {
                JSONObject allAdsObject = new JSONObject(numbersJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONObject adsObj=allAdsObject.getJSONObject("exit_ads");
                    if(adsObj!=JSONObject.NULL){
                        appNumbers.setNumbers(adsObj.getString(keyAppNumbers));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type==1){
            //main ads
            appNumbers=new AppNumbers();
            try {
                JSONObject allAdsObject = new JSONObject(numbersJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONObject adsObj=allAdsObject.getJSONObject("main_ads");
                    if(adsObj!=JSONObject.NULL){
                        appNumbers.setNumbers(adsObj.getString(keyAppNumbers));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //share ads
            appNumbers=new AppNumbers();
            try {
                JSONObject allAdsObject = new JSONObject(numbersJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONObject adsObj=allAdsObject.getJSONObject("share_ads");
                    if(adsObj!=JSONObject.NULL){
                        appNumbers.setNumbers(adsObj.getString(keyAppNumbers));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return appNumbers;
    }
    /**
     * Searches the exit, main and share lists in that order and returns the version of the first
     * entry whose icon link equals fileName, or 0 when none matches. updateAd passes the snapshot
     * lists, so the result is the version saved before this run.
     */
    public int findVersionByName(String fileName, ArrayList<AdItem> exitAds, ArrayList<AdItem> mainAds, ArrayList<AdItem> shareAds){

        AdItem el;
        for(int i=0;i<exitAds.size();i++){
            el=exitAds.get(i);
            System.out.println("AAAA  exit name="+el.getIconLink());
            System.out.println("AAAA  exit version="+el.getVersionNumber());
            if(fileName.equals(el.getIconLink())){
                return el.getVersionNumber();
            }
        }
        for(int i=0;i<mainAds.size();i++){
            el=mainAds.get(i);
            System.out.println("AAAA  main name="+el.getIconLink());
            System.out.println("AAAA  main version="+el.getVersionNumber());
            if(fileName.equals(el.getIconLink())){
                return el.getVersionNumber();
            }
        }
        for(int i=0;i<shareAds.size();i++){
            el=shareAds.get(i);
            System.out.println("AAAA  share name="+el.getIconLink());
            System.out.println("AAAA  share version="+el.getVersionNumber());
            if(fileName.equals(el.getIconLink())){
                return el.getVersionNumber();
            }
        }

        return 0;
    }
    /**
     * Brings one saved entry in line with catalogue entry el for icon filePath. With no icon file
     * yet, it downloads and copies every field. With an icon present and an older non-zero
     * snapshot version, it downloads again over the file. Otherwise it copies fields only when
     * link, name or icon differ, pointing at the existing file. The need-save flag for type is set
     * only when the entry changes.
     */
    private void updateAd(AdItem savedAd, AdItem el, String filePath, Context context, int type){
        if(!isBitmapCached(filePath)){
            // A failed download still copies the server fields and sets the flag, leaving the
            // local path empty from saveBitmap; the same holds in the re-download branch below.
            try {
                //download and save updated ads
                savedAd.setLocalIconPath(saveBitmap(downloadBitmap(baseUrl+filePath,context),filePath,context));
                savedAd.setAppName(el.getAppName());
                savedAd.setIconLink(filePath);
                savedAd.setPlayStoreLink(el.getPlayStoreLink());
                savedAd.setVersionNumber(el.getVersionNumber());

                if(type==0)
                    needSaveExit=true;
                else if(type==1)
                    needSaveMain=true;
                else if(type==2)
                    needSaveShare=true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            // Example: snapshot version 2 and catalogue version 3 triggers a new download;
            // snapshot 3 with catalogue 3, or snapshot 0 for an unknown icon, falls through to the
            // field comparison.
            int oldVersion=findVersionByName(filePath,cachedExitAds,cachedMainAds,cachedShareAds);
            System.out.println("AAAA  server ver="+el.getVersionNumber());
            System.out.println("AAAA   phone ver="+oldVersion);
            if(oldVersion!=0 && el.getVersionNumber()>oldVersion){
                //We need to download the updated version then it will delete the old files automatically.
                System.out.println("AAAA  Version Number");

                try {
                    savedAd.setLocalIconPath(saveBitmap(downloadBitmap(baseUrl+filePath,context),filePath,context));
                    savedAd.setAppName(el.getAppName());
                    savedAd.setIconLink(filePath);
                    savedAd.setPlayStoreLink(el.getPlayStoreLink());
                    savedAd.setVersionNumber(el.getVersionNumber());

                    if(type==0)
                        needSaveExit=true;
                    else if(type==1)
                        needSaveMain=true;
                    else if(type==2)
                        needSaveShare=true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                //the server version is not newer or the cached version is unknown
                if((!el.getPlayStoreLink().equals(savedAd.getPlayStoreLink())) || (!el.getAppName().equals(savedAd.getAppName())) || (!el.getIconLink().equals(savedAd.getIconLink()))) {
                    //if the server data and the saved data differ
                    //then exchange old ad data with the new data and save them, reusing the cached bitmap
                    System.out.println("AAAA  Exchanged");
                    // el was found by its icon link, which equals filePath, so a differing icon
                    // link means this position held another ad before; a slot that showed 3.webp
                    // and now gets 5.webp, already saved for another type, is relabelled without a
                    // download.
                    savedAd.setAppName(el.getAppName());
                    savedAd.setLocalIconPath(appsDirPath+filePath);
                    savedAd.setIconLink(filePath);
                    savedAd.setPlayStoreLink(el.getPlayStoreLink());
                    savedAd.setVersionNumber(el.getVersionNumber());

                    if(type==0)
                        needSaveExit=true;
                    else if(type==1)
                        needSaveMain=true;
                    else if(type==2)
                        needSaveShare=true;
                }
            }

        }
    }

    /**
     * Looks for the icon at the path saveBitmap writes; File's path normalisation collapses the
     * doubled slash, so this is the same file as appsDirPath plus fileName.
     */
    public boolean isBitmapCached(String fileName){
        return new File(appsDirPath+"/"+fileName).exists();
    }
    /**
     * Walks the server numbers in order, pairs number i with the saved entry at position i of the
     * list chosen by type, and lets updateAd reconcile it. Saved entries past the last number are
     * left as they are; fewer entries than numbers makes get throw.
     */
    private ArrayList<AdItem> updateAdsOfType(ArrayList<AdItem> allAdsData,ArrayList<String> adNumbers,ArrayList<AdItem> filterdExitAds,ArrayList<AdItem> filteredMainAds,ArrayList<AdItem> filterdShareAds,Context context,int type){
        //refresh each ad of the given type from the server data
        AdItem savedAd;
        AdItem el;
        for(int i=0;i<adNumbers.size();i++){
            //get saved ad object and the server one
            if(type==0)
                savedAd=filterdExitAds.get(i);
            else if(type==1)
                savedAd=filteredMainAds.get(i);
            else
                savedAd=filterdShareAds.get(i);
            String filePath=adNumbers.get(i)+imageExtension;
            el=allAdsData.get(indexOfAd(allAdsData,filePath));
            //compare the version number and depending on existence of the old bitmap of the same name
            updateAd(savedAd,el,filePath,context,type);
        }
        if(type==0)
            return filterdExitAds;
        else if(type==1)
            return filteredMainAds;
        else
            return filterdShareAds;
    }
    /**
     * Used when the server has fewer numbers than the phone: positions below adNumbers.size() are
     * reconciled through updateAd and every later entry is removed, so the list ends exactly as
     * long as the number list.
     */
    private ArrayList<AdItem> removeStaleAds(ArrayList<AdItem> allAdsData,ArrayList<String> adNumbers,ArrayList<AdItem> filterdExitAds,ArrayList<AdItem> filteredMainAds,ArrayList<AdItem> filterdShareAds,Context context,int type){
        AdItem savedAd,el;
        if(type==0){
            for(int i=0;i<filterdExitAds.size();i++){

                if(i<adNumbers.size()){
                    //just update the ad at this position
                    savedAd=filterdExitAds.get(i);
                    String filePath=adNumbers.get(i)+imageExtension;
                    el=allAdsData.get(indexOfAd(allAdsData,filePath));
                    updateAd(savedAd,el,filePath,context,type);
                }else{
                    //you must remove the excessive ad when no matching ads in adNumbers are found
                    filterdExitAds.remove(i);
                    // i-- keeps the index on the entry that shifted into the removed slot.
                    // Example: five entries and three numbers update positions 0 to 2, then remove
                    // at index 3 twice, and the loop ends at size 3.
                    i--;
                }
            }

        }else if(type==1){
            for(int i=0;i<filteredMainAds.size();i++){
                if(i<adNumbers.size()){
                    //just update the ad at this position
                    savedAd=filteredMainAds.get(i);
                    String filePath=adNumbers.get(i)+imageExtension;
                    el=allAdsData.get(indexOfAd(allAdsData,filePath));
                    updateAd(savedAd,el,filePath,context,type);
                }else{
                    //you must remove the excessive ad when no matching ads in adNumbers are found
                    filteredMainAds.remove(i);
                    i--;
                }
            }




        }else{
            for(int i=0;i<filterdShareAds.size();i++){
                if(i<adNumbers.size()){
                    //just update the ad at this position
                    savedAd=filterdShareAds.get(i);
                    String filePath=adNumbers.get(i)+imageExtension;
                    el=allAdsData.get(indexOfAd(allAdsData,filePath));
                    updateAd(savedAd,el,filePath,context,type);
                }else{
                    //you must remove the excessive ad when no matching ads in adNumbers are found
                    filterdShareAds.remove(i);
                    i--;
                }
            }
        }
        if(type==0)
            return filterdExitAds;
        else if(type==1)
            return filteredMainAds;
        else
            return filterdShareAds;

    }
    /**
     * Used when the server has more numbers than the phone: existing positions are reused and a
     * new AdItem is appended for each extra number, then every position goes through updateAd.
     * Example: two saved entries and numbers 3,5,7 reuse positions 0 and 1 and append one for 7.
     */
    private ArrayList<AdItem> addMissingAds(ArrayList<AdItem> allAdsData,ArrayList<String> adNumbers,ArrayList<AdItem> filterdExitAds,ArrayList<AdItem> filteredMainAds,ArrayList<AdItem> filterdShareAds, Context context, int type){
        AdItem savedAd,el;
        for(int i=0;i<adNumbers.size();i++){

            if(type==0){
                // Appending when i reaches the size puts the new entry exactly at index i, keeping
                // it paired with number i.
                if(i>= filterdExitAds.size()){
                    savedAd=new AdItem();
                    filterdExitAds.add(savedAd);
                }else{
                    savedAd= filterdExitAds.get(i);
                }

            }else if(type==1){
                if(i>=filteredMainAds.size()){
                    savedAd=new AdItem();
                    filteredMainAds.add(savedAd);
                }else{
                    savedAd=filteredMainAds.get(i);
                }

            }else{
                if(i>=filterdShareAds.size()){
                    savedAd=new AdItem();
                    filterdShareAds.add(savedAd);
                }else{
                    savedAd=filterdShareAds.get(i);
                }
            }

            String filePath=adNumbers.get(i)+imageExtension;
            el=allAdsData.get(indexOfAd(allAdsData,filePath));
            updateAd(savedAd,el,filePath,context,type);
        }
        if(type==0)
            return filterdExitAds;
        else if(type==1)
            return filteredMainAds;
        else
            return filterdShareAds;
    }
    /**
     * Writes bitmap to appsDirPath plus filePath and returns its absolute path. Returns an empty
     * string for a null bitmap, and null when the path leaves the apps directory or writing fails.
     * The content is always PNG-encoded, whatever extension filePath carries.
     */
    private String saveBitmap(Bitmap bitmap, String filePath, Context context){
        String ret=null;
        FileOutputStream fos = null;
        if(bitmap==null){
            return "";
        }
        try {
            //Returns the absolute path
            File file=new File(appsDirPath+filePath);
            // The check runs before mkdirs, so a filePath such as ../x.png creates no directory
            // outside apps/; the IOException thrown is caught below and null is returned.
            if(!isInsideAppsDir(file)){
                throw new IOException("Icon path outside apps directory: "+filePath);
            }
            // mkdirs
            file.getParentFile().mkdirs();
            // Deleting first makes the new icon replace the old file whole, which is how updated
            // versions overwrite earlier downloads.
            if (file.exists())
                file.delete();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
            ret=file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. Requiring
     * the base plus a separator as prefix rejects the apps directory itself and siblings whose
     * names merely start with apps, such as apps2.
     */
    private boolean isInsideAppsDir(File file) throws IOException {
        String base = new File(appsDirPath).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base + File.separator);
    }
    /**
     * Returns null when offline, on an IOException, or when BitmapFactory cannot decode the
     * response; saveBitmap turns that null into an empty local path.
     */
    private Bitmap downloadBitmap(String downLink, Context context){
        System.out.println("AAAA  download="+downLink);
        if(!isNetworkAvailable(context)){
            return null;
        }
        InputStream is = null;
        Bitmap bmp = null;
        HttpURLConnection connection=null;
        try {
            URL url = new URL(downLink);
            connection = (HttpURLConnection) url.openConnection();
            is = connection.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(connection!=null){
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }
    /**
     * Matches on the full icon link, including the extension, so filePath must already carry
     * imageExtension. Returns -1 when no ad matches, so the caller's get throws instead of taking
     * another ad's data: the rebuild skips that number, an update stops the sync.
     */
    private int indexOfAd(ArrayList<AdItem> adsList, String filePath){
        AdItem el;
        for (int i=0;i<adsList.size();i++){
            el=adsList.get(i);
            if(el.getIconLink().equals(filePath)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads version.number from a catalogue document; any failure returns 0, so a broken server
     * document never replaces the saved catalogue, and a missing saved file is replaced by any
     * server version above 0.
     */
    private int parseVersionNumber(String allAdsData){
        int versionNumber=0;

        try {
            JSONObject allAdsObject = new JSONObject(allAdsData);
            if (allAdsObject != JSONObject.NULL) {
                JSONObject versionObject=allAdsObject.getJSONObject("version");
                versionNumber=versionObject.getInt("number");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionNumber;
    }
    /**
     * Builds catalogue entries from all_ads. Only fromServer appends imageExtension, since saved
     * entries were written with it already; a server link 5 becomes 5.webp on API 18 and up. An
     * entry missing a required key stops the loop, and the entries parsed before it are returned.
     */
    private ArrayList<AdItem> parseAllAds(String allAdsData,String source){
        ArrayList<AdItem> appList = new ArrayList<>();
        AdItem appItem;
        try {
            JSONObject allAdsObject = new JSONObject(allAdsData);
            if (allAdsObject != JSONObject.NULL) {
                JSONArray allAppsArr=allAdsObject.getJSONArray("all_ads");
                if (allAppsArr != null && allAppsArr.length() > 0) {
                    JSONObject appObject;
                    for (int i = 0; i < allAppsArr.length(); i++) {
                        appObject = allAppsArr.getJSONObject(i);
                        if (appObject != JSONObject.NULL) {
                            appItem = new AdItem();
                            appItem.setAppName(appObject.getString(keyAppName));
                            if(source.equalsIgnoreCase("fromServer"))
                                appItem.setIconLink(appObject.getString(keyIconLink)+imageExtension);
                            else
                                appItem.setIconLink(appObject.getString(keyIconLink));
                            appItem.setPlayStoreLink(appObject.getString(keyPlayStoreLink));
                            appItem.setVersionNumber(appObject.getInt(keyVersionNumber));
                            appList.add(appItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appList;
    }

    /**
     * Parses a saved per-type file; type 0 reads exit_ads, 1 main_ads and anything else share_ads.
     * Entries keep file order, which syncAdLists relies on when pairing positions with server
     * numbers. A bad entry ends parsing, with the earlier ones kept.
     */
    public ArrayList<AdItem> parseAdsByType(String adsJson, int type){
        ArrayList<AdItem> arrayList;
        if(type==0){
            //exit ads
            arrayList = new ArrayList<>();
            AdItem adsItem;

            try {
                JSONObject allAdsObject = new JSONObject(adsJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONArray adsArr=allAdsObject.getJSONArray("exit_ads");
                    if (adsArr != null && adsArr.length() > 0) {
                        JSONObject object;
                        for (int i = 0; i < adsArr.length(); i++) {
                            object = adsArr.getJSONObject(i);
                            if (object != JSONObject.NULL) {
                                adsItem = new AdItem();
                                adsItem.setAppName(object.getString(keyAppName));
                                adsItem.setIconLink(object.getString(keyIconLink));
                                // The local path is optional: a missing key is caught here, the
                                // entry keeps no local path, and parsing goes on.
                                try {
                                    String localIconPath = object.getString(keyLocalIconPath);
                                    if(localIconPath !=null)
                                        adsItem.setLocalIconPath(localIconPath);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                adsItem.setPlayStoreLink(object.getString(keyPlayStoreLink));
                                adsItem.setVersionNumber(object.getInt(keyVersionNumber));
                                arrayList.add(adsItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type==1){
            //main ads
            arrayList = new ArrayList<>();
            AdItem adsItem;
            try {
                JSONObject allAdsObject = new JSONObject(adsJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONArray adsArr=allAdsObject.getJSONArray("main_ads");
                    if (adsArr != null && adsArr.length() > 0) {
                        JSONObject object;
                        for (int i = 0; i < adsArr.length(); i++) {
                            object = adsArr.getJSONObject(i);
                            if (object != JSONObject.NULL) {
                                adsItem = new AdItem();
                                adsItem.setAppName(object.getString(keyAppName));
                                adsItem.setIconLink(object.getString(keyIconLink));
                                try {
                                    String localIconPath = object.getString(keyLocalIconPath);
                                    if(localIconPath !=null)
                                        adsItem.setLocalIconPath(localIconPath);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                adsItem.setPlayStoreLink(object.getString(keyPlayStoreLink));
                                adsItem.setVersionNumber(object.getInt(keyVersionNumber));
                                arrayList.add(adsItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //share ads
            arrayList = new ArrayList<>();
            AdItem adsItem;
            try {
                JSONObject allAdsObject = new JSONObject(adsJson);
                if (allAdsObject!= JSONObject.NULL) {
                    JSONArray adsArr=allAdsObject.getJSONArray("share_ads");
                    if (adsArr != null && adsArr.length() > 0) {
                        JSONObject object;
                        for (int i = 0; i < adsArr.length(); i++) {
                            object = adsArr.getJSONObject(i);
                            if (object != JSONObject.NULL) {
                                adsItem = new AdItem();
                                adsItem.setAppName(object.getString(keyAppName));
                                adsItem.setIconLink(object.getString(keyIconLink));
                                try {
                                    String localIconPath = object.getString(keyLocalIconPath);
                                    if(localIconPath !=null)
                                        adsItem.setLocalIconPath(localIconPath);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                adsItem.setPlayStoreLink(object.getString(keyPlayStoreLink));
                                adsItem.setVersionNumber(object.getInt(keyVersionNumber));
                                arrayList.add(adsItem);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return arrayList;
    }

    /**
     * Maps type 0 to onExitAdsUpdated, 1 to onMainAdsUpdated and 2 to onShareAdsUpdated; other
     * values call nothing. The callback runs on the calling thread, which for every caller here is
     * the sync thread, not the thread that started it.
     */
    private void notifyListeners(AdListener listener, int type){
        System.out.println("AAAA  notifyListeners="+type);
        if(type==0)
            listener.onExitAdsUpdated();
        else if(type==1)
            listener.onMainAdsUpdated();
        else if(type==2)
            listener.onShareAdsUpdated();

    }
}
