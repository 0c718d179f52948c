/*
 * Builds a share card from ShareData inside a Dialog and turns the card into an image when asked.
 * The constructor inflates the card, wires each channel icon to share with a platform id and the
 * save icon to save, then fills the card through updateData. Sharing and saving both draw the
 * card's current view into a PNG file. On failure a toast is shown; otherwise ShareCallback is
 * told, with the file for a share and without it for a save. Showing the dialog and sending the
 * image are left to the caller.
 */
package com.solvilix.biz.reading.sharing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.solvilix.biz.reading.databinding.BizReadingDialogBookShareSentenceBinding;
import com.solvilix.biz.reading.image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A card of one sentence from a book, with the reader's name and avatar and the book's cover,
 * title and author, shared as an image to WeChat, Moments, Weibo or another app, or saved.
 */
public class BookSentenceShareDialog {
    /**
     * Passed to every callback as the source name.
     */
    private static final String SOURCE_NAME = "book_sentence";

    private final Activity activity;
    private final Dialog dialog;
    private final BizReadingDialogBookShareSentenceBinding binding;
    private final ShareCallback callback;
    /**
     * Replaced by updateData. share reads its sentence.
     */
    private ShareData data;

    public BookSentenceShareDialog(Activity activity, ShareData data, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
        binding = BizReadingDialogBookShareSentenceBinding.inflate(LayoutInflater.from(activity));
        dialog = new Dialog(activity);
        dialog.setContentView(binding.getRoot());
        // Each channel icon passes its platform id to share; the save icon goes to save with no
        // id.
        binding.ivWechatFriend.setOnClickListener(v -> share(1));
        binding.ivWechatMoment.setOnClickListener(v -> share(2));
        binding.ivWeibo.setOnClickListener(v -> share(3));
        binding.ivQq.setOnClickListener(v -> share(5));
        binding.ivXhs.setOnClickListener(v -> share(5));
        binding.ivSave.setOnClickListener(v -> save());
        // Fills the card before it is first shown.
        updateData(data);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    /** Shows the card for other data; colours that do not parse keep the layout's. */
    public void updateData(ShareData data) {
        this.data = data;
        // The avatar is circle-cropped; the cover is shown as loaded.
        ImageLoader loader = new ImageLoader(activity);
        loader.load(data.avatar).circleCrop().into(binding.ivAvatar);
        loader.load(data.cover).into(binding.ivBookCover);
        binding.tvUserName.setText(data.nickname);
        binding.tvBookName.setText(data.title);
        binding.tvBookAuthor.setText(data.author);
        binding.tvSentenceContent.setText(data.sentence);
        // A colour that is null, empty or unparsable leaves the view's current colour. So a colour
        // from earlier data stays after an updateData call that brings none.
        Integer textColor = parseColor(data.selectedTextColor);
        if (textColor != null) {
            binding.tvSentenceContent.setTextColor(textColor);
        }
        Integer background = parseColor(data.selectedTextBackground);
        if (background != null) {
            binding.cardContainer.setBackgroundColor(background);
        }
        Integer titleColor = parseColor(data.titleColor);
        if (titleColor != null) {
            binding.tvBookName.setTextColor(titleColor);
        }
    }

    private void share(int platform) {
        // The image is drawn anew on every tap, from the card as it is laid out at that moment.
        File file = writeCard();
        if (file == null) {
            Toast.makeText(activity, "图片生成失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        // The sentence goes along as the shared text, together with a one-file list.
        callback.onShare(platform, SOURCE_NAME, data.sentence, this, files);
    }

    private void save() {
        // The file itself is not passed on. Only success reaches the callback, with a null host
        // id.
        if (writeCard() == null) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "图片已保存", Toast.LENGTH_SHORT).show();
        callback.onSaveImage(SOURCE_NAME, null, this);
    }

    /** The card drawn into a PNG in the app's share folder; null when it cannot be written. */
    private File writeCard() {
        View card = binding.cardContainer;
        // Bitmap.createBitmap rejects zero sizes. A card not yet laid out, as before the dialog is
        // shown, therefore gives a 1x1 image instead of an exception.
        int width = Math.max(card.getWidth(), 1);
        int height = Math.max(card.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // Uses the app's external files folder when one is available, or else its internal files
        // folder, with a share subfolder in either.
        File dir = new File(activity.getExternalFilesDir(null) != null
                ? activity.getExternalFilesDir(null) : activity.getFilesDir(), "share");
        // An existing folder is reused. If the folder cannot be made, the method returns null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The file is named by the current time in milliseconds, so each card gets a new file.
        File file = new File(dir, "sentence_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is recycled in both outcomes, whether the file was written or the write
            // failed.
            bitmap.recycle();
        }
    }

    private static Integer parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read. Both that case
        // and missing text give null, which updateData treats as keeping the current colour.
        if (color == null || color.isEmpty()) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** What the card shows; the colours are "#RRGGBB" strings or null. */
    public static class ShareData {
        /**
         * Set once through the constructor and read by the dialog when filling and sharing the
         * card.
         */
        final String avatar;
        final String nickname;
        final String cover;
        final String title;
        final String author;
        final String sentence;
        final String selectedTextColor;
        final String selectedTextBackground;
        final String titleColor;

        public ShareData(String avatar, String nickname, String cover, String title, String author,
                         String sentence, String selectedTextColor, String selectedTextBackground,
                         String titleColor) {
            this.avatar = avatar;
            this.nickname = nickname;
            this.cover = cover;
            this.title = title;
            this.author = author;
            this.sentence = sentence;
            this.selectedTextColor = selectedTextColor;
            this.selectedTextBackground = selectedTextBackground;
            this.titleColor = titleColor;
        }
    }

    /** Told when the card was saved or handed to a channel (platform ids as ShareChannelHelper names them). */
    public interface ShareCallback {
        /**
         * hostId is null when called from save, and the saved file is not passed.
         */
        void onSaveImage(String sourceName, String hostId, BookSentenceShareDialog dialog);

        void onShare(int platformId, String sourceName, String source, BookSentenceShareDialog dialog,
                     ArrayList<File> files);
    }
}
