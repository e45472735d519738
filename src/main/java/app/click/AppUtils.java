/*
 * Static helpers for the app's screens: a media picker parameter with a fixed page color, preset
 * colors, a network check, clothing icons found by numbered resource name, a local LitePal search
 * of ID-photo models, a fixed list of ID-photo types and image format choices. Clothing icons are
 * scanned once per type and kept in the shared static map, so later calls for the same type return
 * the same list instance.
 */
package app.click;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.doris.media.picker.model.MediaPickerParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import org.litepal.LitePal;

import tai.profile.picture.App;
import tai.profile.picture.entity.IdPhotoModel;
import tai.profile.picture.entity.IdPhotoModelType;

public class AppUtils {

    /**
     * Keyed by clothing type prefix; each list starts with a (0, "") entry followed by one
     * (drawable id, file name) pair per icon found.
     */
    public static HashMap<String, List<Pair<Integer, String>>> clothingCache = new HashMap<>();


    /**
     * 创建媒体选择参数模板
     *
     * @param requestCode 请求代码
     */
    public static MediaPickerParameter createPickerParameter(int requestCode) {
        return new MediaPickerParameter()
                //页面底色
                .pageColor(Color.parseColor("#F8F9FE"))
                //请求代码
                .requestCode(requestCode);
    }

    /**
     * 获取预设颜色
     */
    public static List<Integer> getPresetColors() {
        final String[] presetHexColors = {
                "#ffffff",
                "#538BD5",
                "#E73423",
                "#394A58",
                "#8FB6EA",
                "#56687E",
                "#818181",
                "#2E4B62",
                "#C0C9D6",
                "#FAE3CF"
        };

        //解析颜色
        List<Integer> colors = new ArrayList<>();
        // Colors come back in array order; Color.parseColor throws IllegalArgumentException on a
        // malformed string, so every entry must stay valid hex.
        for (String presetHexColor : presetHexColors) {
            colors.add(Color.parseColor(presetHexColor));
        }
        return colors;
    }

    /**
     * 判断网络是否连接（wifi 或移动网络）
     *
     * @param context Context
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            //获取所有的网络状态类型
            NetworkInfo[] allNetworkInfos = connectivityManager.getAllNetworkInfo();
            // Only a CONNECTED network of type Wi-Fi or mobile returns true; a connection of any
            // other type, such as ethernet, leaves the result false.
            if (null != allNetworkInfos) {
                //遍历
                for (NetworkInfo allNetworkInfo : allNetworkInfos) {
                    //如果当前网络状态是连接状态
                    if (allNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        //判断类型是wifi
                        if (allNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        }
                        //或者判断类型是流量接入
                        else if (allNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    }


    /**
     * 加载衣服图标（结果按类型缓存）
     *
     * @param clothingType 衣服类型前缀
     */
    public static List<Pair<Integer, String>> loadClothingIcons(String clothingType) {
        List<Pair<Integer, String>> pairList = clothingCache.get(clothingType);
        // The load always inserts the leading entry, so once a type is loaded its list is never
        // empty and the scan runs only on the first call for that type.
        boolean isLoad = pairList == null || pairList.isEmpty();
        if (isLoad) {
            int originIndex = 1;
            clothingCache.put(clothingType, new ArrayList<>());
            clothingCache.get(clothingType).add(new Pair<>(0, ""));
            // 按编号依次查找 ic_clothing_<类型><两位编号>，直到资源不存在为止
            while (true) {
                int index = originIndex;
                // Example: type "a" with index 3 gives "a03", looked up as mipmap
                // "ic_clothing_a03"; index 100 would give "a100".
                String path = String.format(clothingType + "%02d", index);
                int drawableId = App.getInstance().getResources().getIdentifier("ic_clothing_" + path,
                        "mipmap",
                        App.getInstance().getPackageName());
                // getIdentifier returns 0 when no such resource exists, so the scan stops at the
                // first gap: with 01, 02 and 04 present, the list holds the leading entry plus 01
                // and 02.
                if (drawableId == 0) {
                    break;
                }
                clothingCache.get(clothingType).add(new Pair<>(drawableId, path + ".png"));
                originIndex++;
            }
        }
        // The cached list itself is returned, so a caller that changes it also changes what later
        // calls see.
        return clothingCache.get(clothingType) == null || clothingCache.get(clothingType).isEmpty() ? new ArrayList<>() : clothingCache.get(clothingType);

    }

    /**
     * 模糊搜索(本地)
     * 证件照相关的
     */
    public static List<IdPhotoModel> searchIdPhotos(String key) {
        String sql = "title like ? and type <> ?";
        // The key is wrapped in % for a substring match, so a % or _ inside the key also acts as a
        // wildcard; rows whose type equals "0" are left out.
        return LitePal.where(sql, "%" + key + "%", "0").find(IdPhotoModel.class);
    }

    /**
     * 证照通用
     */
    public static List<IdPhotoModelType> getIdPhotoTypes() {
        String[] titles = {"\u7b7e\u8bc1", "\u5bf8\u7167", "\u8003\u8bd5", "\u91c7\u96c6", "\u8bc1\u4ef6"};
        // Ids pair with titles by index, and the loop runs over titles.length, so both arrays must
        // keep the same length.
        int[] ids = {5, 1, 2, 4, 3};

        List<IdPhotoModelType> types = new ArrayList<>();
        for (int i = 0, l = titles.length; i < l; i++) {
            IdPhotoModelType type = new IdPhotoModelType();
            type.setTypeId(ids[i]);
            type.setTypeName(titles[i]);
            types.add(type);
        }
        return types;
    }


    /**
     * 获取除了当前格式之外的其他格式，用于转换过程中选择
     *
     * @return 格式列表
     */
    public static List<String> getImageFormatsExcept(String format) {
        List<String> formats = new ArrayList<>(Arrays.asList("原格式", "png", "gif", "jpg", "jpeg", "webp", "bmp"));
        // remove(Object) drops only the first equal string; "jpg" leaves six options, while an
        // unknown format leaves all seven.
        formats.remove(format);
        return formats;
    }

}
