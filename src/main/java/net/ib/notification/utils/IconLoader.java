/*
 * Loads icon bitmaps through the shared BitmapCache, decoding files from disk when the cache
 * misses, and maps link check results to drawables. setIcon first tags the view with the icon
 * path. It then shows a cached or decoded circle-cropped bitmap, or the themed placeholder. When
 * the file is missing or can't be decoded, it deletes the file and starts a FileDownloader
 * download whose IconLoadCallback receives the result. applyBitmapIfTagMatches sets a delivered
 * bitmap only while the view's tag still matches the downloaded path, so a view retagged in the
 * meantime keeps its newer icon.
 */
package net.ib.notification.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import ib.mn.network.util.UuidUtil;
import ib.ngm.service.session.FileDownloader;
import app.push.protocol.FileTypePojo;

import java.io.File;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.global.PathConstants;

/**
 * 아이콘 로더
 * <p/>
 * 
 * 처리하는 아이콘 종류는 아래와 같다.
 * 유저 아이콘
 * 신뢰도 링크 아이콘
 * 안전하지 않은 링크 아이콘
 * 
 * 여기서 아이콘은 비트맵만 처리하고,
 * 아이콘에 그려 넣어야 할 수식어는 처리하지 않는다.
 *
 */
public class IconLoader {

    public static Bitmap loadBitmap(String path) {
        Bitmap icObj = null;
        // A 36-character value is treated as a bare file name and resolved under the package's
        // image folder in external data; any other length is used as a full path.
        if(path.length() == 36){
            path = PathConstants.externalDataPath + GlobalApplication.getInstance().getContext().getPackageName() + "/image/" + path;
        }
        // The cache key is the resolved path. Only a non-null decode is cached, so a missing,
        // empty or unreadable file returns null on every call.
        icObj = BitmapCache.getBitmap(path);
        if(icObj == null){
            File imgFile = new  File(path);
            if(imgFile.exists() && (imgFile.length() > 0)){
                icObj = BitmapFactory.decodeFile(path);
                if(icObj != null){
                    BitmapCache.putBitmap(path, icObj);
                }
            }
        }
        return icObj;
    }

    /**
     * 프로필 아이콘 세팅 메소드
     * @param targetView						결과를 뿌릴 뷰
     * @param errMsg							에러 메시지
     * @param iconPath							아이콘 경로
     */
    public static void setIcon(ImageView targetView, String errMsg, String iconPath){
        boolean needtoDown = false;
        Bitmap icObj = null;

        // Without a view nothing is shown; the call is logged only when Crashlytics is
        // initialized.
        if(targetView == null){
            if(com.crashlytics.android.Crashlytics.getInstance().isInitialized()){
                com.crashlytics.android.Crashlytics.log("targetView is null at setIcon - " + errMsg + ", " + iconPath);
            }
            return;
        }else{
            // 기존 태그 값 교체
            targetView.setTag(iconPath);
        }


        // Null paths and paths shorter than 36 characters after trimming get the placeholder and
        // no download. Longer paths try the cache, then the file.
        if(iconPath != null && iconPath.trim().length() >= 36){
            icObj = BitmapCache.getBitmap(iconPath);
            if(icObj != null){
                targetView.setImageBitmap(icObj);
            }else{
                File imgFIle = new  File(iconPath);
                if(imgFIle.exists()){
                    if(imgFIle.length() > 0){
                        icObj = BitmapFactory.decodeFile(iconPath);
                    }
                }

                // A missing, empty or undecodable file is deleted, the placeholder is shown and a
                // download is flagged. A decoded bitmap is circle-cropped before caching, so this
                // key holds the cropped form.
                if(icObj == null){
                    imgFIle.delete();
                    targetView.setImageResource(ThemeUtils.getThemedDrawable(5));
                    needtoDown = true;
                }else{
                    icObj = ImageUtils.cropCircle(icObj);
                    BitmapCache.putBitmap(iconPath,icObj);
                    targetView.setImageBitmap(icObj);
                }
            }
        }else{
            targetView.setImageResource(ThemeUtils.getThemedDrawable(5));
        }

        if(needtoDown){
            // The last path segment is used as the id, e.g. "dir/image/abc" gives "abc". The
            // callback keeps the view and full path so the result can be placed and cached.
            String[] s = iconPath.split("/");
            String avatarid = s[s.length - 1];
            FileDownloader.download(GlobalApplication.getInstance().getContext(),
                    FileTypePojo.FT_IMG,
                    UuidUtil.toProtoFromString(avatarid), new IconLoadCallback(null,targetView, iconPath));
        }
        targetView.setVisibility(View.VISIBLE);

    }

    static void applyBitmapIfTagMatches(ImageView targetView,
            Bitmap bitmapObj, String imagePath) {
        // Only views inside an Activity are touched. A null bitmap shows the placeholder without
        // checking the tag. A real bitmap is applied only when imagePath ends with the view's
        // current tag, e.g. tag "b/c" matches "/a/b/c".
        if (targetView.getContext() instanceof Activity) {
            if (bitmapObj == null) {
                targetView.setImageResource(ThemeUtils
                        .getThemedDrawable(5));
            } else {
                if (targetView.getTag() != null) {
                    if (imagePath.endsWith((String) targetView.getTag())) {
                        targetView.setImageBitmap(bitmapObj);
                    }
                }
            }
        }
    }


    /**
     * SAFE, UNKNOWN, and DANGER or OPT_DANGER each get their own drawable; any other value,
     * including null, falls through to the launcher icon.
     */
    public static Drawable getLinkIcon(Context context, LinkResultType resultType){
        Drawable retResult = null;

        if(resultType == LinkResultType.SAFE){
            retResult = context.getResources().getDrawable(R.drawable.spc_url_icon_safe);
        }else if(resultType == LinkResultType.UNKNOWN){
            retResult = context.getResources().getDrawable(R.drawable.spc_url_icon_warning);
        }else if((resultType == LinkResultType.DANGER) ||
                (resultType == LinkResultType.OPT_DANGER)){
            retResult = context.getResources().getDrawable(R.drawable.spc_url_icon_danger);
        }else{
            retResult = context.getResources().getDrawable(R.drawable.ic_launcher);
        }

        return retResult;
    }


}
