/*
 * Background task that loads one contact's photo. doInBackground resolves the contact id when none
 * was given, through contactIdCache or ContactLookup.findContactId, then opens the provider's
 * photo stream and decodes it. On the UI thread, showBitmap crops the result to a circle and
 * stores it in the owning loader's memory cache. It then sets the result on the view only if the
 * view's PlaceholderDrawable still points to this task. onPreExecute increments
 * ImageTaskQueue.counter, and either showBitmap or onCancelled decrements it.
 */
package net.ib.notification.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import app.log.Logger;

/**
 * @summary 파라미터 number와 관련된 주소록 이미지를 불러오는 클래스
 */
class LoadPhotoTask extends AsyncTask<String, Void, Bitmap> {
    final ContactImageLoader loader;
    public Context context;
    String phoneNumber;
    /**
     * -1 means the contact id is unknown and must be looked up from phoneNumber.
     */
    private long id = -1;
    /**
     * Held weakly so a pending task does not keep a discarded view alive.
     */
    private WeakReference<ImageView> imageViewRef;

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadContactPhoto(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        // Balances the increment from onPreExecute when the task is cancelled, since onPostExecute
        // and showBitmap then do not run.
        ImageTaskQueue.counter.decrementAndGet();
    }

    public LoadPhotoTask(ContactImageLoader contactImageLoader, Context context, ImageView imageView, String number, long id) {
        this.loader = contactImageLoader;
        this.context = context;
        this.phoneNumber = number;
        this.id = id;
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    protected void onPreExecute() {
        ImageTaskQueue.counter.incrementAndGet();
    }

    protected Bitmap loadContactPhoto(String... params) {

        Bitmap bitmap = null;
        InputStream inputStream = null;
        FullSkipInputStream fullSkipInputStream = null;
        long contactId = id;

        if (!isCancelled()) {

            if (contactId == -1) {

                if (ContactImageLoader.contactIdCache.containsKey(phoneNumber)) {
                    contactId = ContactImageLoader.contactIdCache.get(phoneNumber);
                } else {
                    contactId = ContactLookup.findContactId(context, phoneNumber);
                    // Only ids that were found are cached, so a number with no contact is looked
                    // up again on each load.
                    if (contactId > -1) {
                        ContactImageLoader.contactIdCache.put(phoneNumber, contactId);
                    }
                }


                // No contact means no photo; the null result makes showBitmap set the placeholder
                // resource.
                if (contactId == -1) return null;
            }

            // Cancellation is checked again before the provider query and before decoding, so a
            // task replaced during the id lookup does no further I/O.
            if (!isCancelled()) {
                try {
                    inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));

                    if (inputStream != null && !isCancelled()) {
                        fullSkipInputStream = new FullSkipInputStream(inputStream);
                        bitmap = BitmapFactory.decodeStream(fullSkipInputStream);
                    }
                } catch (Exception e) {
                    Logger.logThrowable(e);
                } finally {
                    // Each close failure is only logged, so any bitmap already decoded is still
                    // returned.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e2) {
                            Logger.logThrowable(e2);
                        }
                    }
                    if (fullSkipInputStream != null) {
                        try {
                            fullSkipInputStream.close();
                        } catch (Exception e3) {
                            Logger.logThrowable(e3);
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap subjectImage) {
        // Runs for every completed task, cancelled or not, matching the increment in onPreExecute.
        ImageTaskQueue.counter.decrementAndGet();

        // A task cancelled after its work finished neither caches nor shows its bitmap.
        Bitmap bitmap = isCancelled() ? null : subjectImage;
        if (bitmap != null) {
            // The cropped bitmap is what gets cached, so later cache hits are already circular.
            bitmap = ImageUtils.cropCircle(bitmap);
            this.loader.addBitmapToMemoryCache(this.phoneNumber, bitmap);
        }
        if (this.imageViewRef != null) {
            ImageView imageView = this.imageViewRef.get();
            // The view is updated only while its PlaceholderDrawable still refers to this task. If
            // the view was collected, moved to another task, or already shows a bitmap,
            // getLoadTask returns something else and the view is left alone.
            if (this == ContactImageLoader.getLoadTask(imageView)) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(ThemeUtils.getThemedDrawable(5));
                }
            }
        }
    }
}
