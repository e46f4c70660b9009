/*
 * Lists the media rows returned by ClientDBManager.findAllDownloadMedia(0) and opens the tapped
 * one in another app. onCreate loads the list once, shows either the empty-state text or the
 * RecyclerView, and gives the adapter a click callback that indexes into that same list. The
 * callback builds a file name from the row's media type and resolves it with Common.rootFilePath.
 * It then routes the path to playMediaAudio, playMediaVideo or openPDF, each of which starts an
 * ACTION_VIEW intent for an external app.
 */
package com.telnero.qurbanicollection.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.qurbanicollection.R;
import com.telnero.qurbanicollection.adapters.DownloadsAdapter;
import com.telnero.qurbanicollection.constants.Constants;
import com.telnero.qurbanicollection.databases.ClientDBManager;
import com.telnero.qurbanicollection.enums.MediaType;
import com.telnero.qurbanicollection.interfaces.AdapterClickable;
import com.telnero.qurbanicollection.models.Download;
import com.telnero.qurbanicollection.utilities.Common;
import com.telnero.qurbanicollection.utilities.SDCardManager;
import com.telnero.qurbanicollection.utilities.ToolbarView;

import java.io.File;
import java.util.List;

public class DownloadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        new ToolbarView("Downloads", true,this).initializeView();
        RecyclerView recyclerView = findViewById(R.id.rcy_download);
        final TextView noDataTextView=findViewById(R.id.noDataTextView);
        // The click callback below indexes this same list instance, so adapter positions map
        // directly to rows.
        List<Download>list= ClientDBManager.getInstance(this).findAllDownloadMedia(0);
        // An empty list hides the RecyclerView and shows the no-data text; the adapter is still
        // attached in both cases.
        if(list.size()>0){
            noDataTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DownloadsAdapter(getApplicationContext(), list, new AdapterClickable() {
            @Override
            public void onItemClick(int pos) {
                Download dl=list.get(pos);
                // Audio and video files are named by title, articles by media id; for example a
                // video titled X resolves to X plus Constants.MP4 under rootFilePath. Any type
                // that is neither AUDIO nor VIDEO falls through to the PDF branch.
                if(dl.getMediaType()==MediaType.AUDIO.getValue()){
                    //audio
                    String file_name =dl.getTitle()+Constants.MP3;
                    String root_file_path = Common.rootFilePath(getApplicationContext(),file_name);
                    playMediaAudio(root_file_path);
                }else if(dl.getMediaType()==MediaType.VIDEO.getValue()){
                    //video
                    String file_name =dl.getTitle()+Constants.MP4;
                    String root_file_path = Common.rootFilePath(getApplicationContext(),file_name);
                    playMediaVideo(file_name,root_file_path);
                }else{
                    //article
                    String file_name =dl.getMediaId()+Constants.PDF;
                    String root_file_path = Common.rootFilePath(getApplicationContext(),file_name);
                    openPDF(root_file_path);
                }

            }
        }));
    }
    /**
     * Opens the file only if it exists, otherwise shows a toast. Above API level M it passes a
     * FileProvider content URI under the app's provider authority; from N on it grants read access
     * to that URI without setting a MIME type. At M and below it passes a raw file URI typed as
     * PDF. Any exception from startActivity, such as no viewer being installed, is caught and
     * reported as a toast.
     */
    private void openPDF(String root_file_path) {
        File file = new File(root_file_path);
        if (file.exists()) {
            Intent target = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Uri uri= FileProvider.getUriForFile(this,"com.telnero.qurbanicollection.provider",file);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    target.setData(uri);
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else {
                    target.setDataAndType(uri,"application/pdf");
                    target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

            } else {
                target.setDataAndType(Uri.fromFile(file), "application/pdf");
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            }
            try {
                startActivity(target);
            } catch (Exception e) {
                showToast("File Not Started From SdCard ");
                Log.e("error",e+"");
            }
        } else {
            showToast("File Not Found In SdCard ");

        }
    }
    /**
     * Plays only when SDCardManager reports the file present. The file is exposed through the same
     * FileProvider authority as openPDF, with read permission granted so the external player can
     * open the content URI.
     */
    private void playMediaVideo(String file_name,String root_file_path) {
        if (SDCardManager.isMediaDownloaded(file_name, root_file_path)){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            File file = new File(root_file_path);
            Uri uri= FileProvider.getUriForFile(getApplicationContext(),"com.telnero.qurbanicollection.provider",file);
            intent.setDataAndType(uri, "video/*");
            intent.resolveActivity(getPackageManager());
            startActivity(intent);
        }else{
            showToast("File Not Found In SdCard ");

        }
    }
    /**
     * Passes the raw path, parsed as a URI, to whichever app handles ACTION_VIEW for the given
     * type; unlike the other two openers, it does not check that the file exists first.
     */
    private void playMediaAudio(String root_file_path) {
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(root_file_path));
        in.setDataAndType(Uri.parse(root_file_path), "video/mp4");
        startActivity(in);
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }
}
