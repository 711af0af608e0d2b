// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): only the members this app calls; a plain picker dialog, no RxJava.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RxGalleryFinalApi {

    private static final int MAX_DEPTH = 8;

    /**
     * Lists the image files on the phone's storage in a dialog and hands the chosen one's path to
     * the disposable. The boolean is accepted for the caller and not used.
     */
    public static void openRadioSelectImage(Activity activity, RxBusResultDisposable<ImageRadioResultEvent> rxBusResultDisposable, boolean crop) {
        List<File> files = new ArrayList<>();
        // Walks external storage itself, at most MAX_DEPTH folders deep, and lists images by file
        // name in an AlertDialog, where the library reads images from the system media store and
        // shows them in its own picker screen; images deeper than that are never offered here.
        collect(Environment.getExternalStorageDirectory(), 0, files);
        Collections.sort(files);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Select a picture");
        if (files.isEmpty()) {
            builder.setMessage("No pictures");
        } else {
            String[] names = new String[files.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i).getName();
            }
            builder.setItems(names, (dialog, which) -> {
                dialog.dismiss();
                ImageCropBean bean = new ImageCropBean();
                bean.setOriginalPath(files.get(which).getAbsolutePath());
                rxBusResultDisposable.onNext(new ImageRadioResultEvent(bean));
            });
        }
        builder.show();
    }

    private static void collect(File dir, int depth, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(child, depth + 1, out);
                }
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp");
    }
}
