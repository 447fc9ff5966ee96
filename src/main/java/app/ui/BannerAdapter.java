/*
 * Shows a list of banner items, each as a large image that opens a store link when tapped. Images
 * are stored as files in an images_banners folder under the activity's files directory, and the
 * constructor creates that folder if it is absent. Binding either decodes a saved file straight
 * away or starts a background download whose result goes to a BitmapSaver built with the holder
 * and the file path. The adapter works on its own copy of the list passed in.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import albetra.core.App;
import albetra.core.model.BannerItem;
import albetra.princesses.avatarsmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BannerAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List<BannerItem> banners;

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_banner);
        }
    }

    public BannerAdapter(List<BannerItem> banners, Activity activity) {
        // Copying means later changes to the caller's list do not change the item count or
        // positions.
        this.banners = new ArrayList(banners);
        this.activity = activity;
        File file = new File(activity.getFilesDir() + File.separator + "images_banners");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        BannerItem item = this.banners.get(position);
        Activity activity = this.activity;
        // Holders are reused, so the previous image, visibility and click handler are cleared
        // before the new item is applied.
        bannerHolder.thumbnail.setImageBitmap(null);
        bannerHolder.thumbnail.setVisibility(View.GONE);
        bannerHolder.thumbnail.setOnClickListener(null);
        // The name joins the package, the device language and a fixed suffix: package x.y with
        // language en gives x.y-en_bigbar.
        File file = new File(activity.getFilesDir() + File.separator + "images_banners" + File.separator + item.getPackageName() + "-" + Locale.getDefault().getLanguage() + "_bigbar");
        if (file.exists()) {
            // Decoding happens on the calling thread; if it fails, BitmapFactory returns null and
            // the view is shown empty.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            bannerHolder.thumbnail.setImageBitmap(bitmap);
            bannerHolder.thumbnail.setVisibility(View.VISIBLE);
        } else {
            BitmapDownloadRequest request = new BitmapDownloadRequest(App.executors, App.mainThreadExecutor, new BitmapSaver(bannerHolder, activity, file.getAbsolutePath()));
            request.url = item.getBigbar();
            request.parent.executor.execute(new BitmapDownloadTask(request));
        }
        bannerHolder.thumbnail.setOnClickListener(new StoreLinkClickListener(bannerHolder, item));
    }

    @Override
    public int getItemCount() {
        return this.banners.size();
    }
}
