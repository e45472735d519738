/*
 * Pairs a style key with its Chinese display label and has fields for an original and a result
 * image, which start as null. load returns the full set of nine styles in a fixed order.
 */
package tai.profile.picture.baidu.entity;

import java.util.ArrayList;

public class BaiduStyleModel {

    public String key;
    public String label;

    public String originalImage;
    public String resultImage;

    public BaiduStyleModel(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * Each call builds a new list, so images set on one list's items are not seen in a list from
     * another call.
     */
    public static ArrayList<BaiduStyleModel> load() {
        ArrayList<BaiduStyleModel> modelList = new ArrayList<>();
        modelList.add(new BaiduStyleModel("cartoon", "卡通画"));
        modelList.add(new BaiduStyleModel("pencil", "铅笔"));
        modelList.add(new BaiduStyleModel("color_pencil", "彩色铅笔画"));
        modelList.add(new BaiduStyleModel("warm", "彩色糖块油画"));
        modelList.add(new BaiduStyleModel("wave", "神奈川冲浪里油画"));
        modelList.add(new BaiduStyleModel("lavender", "薰衣草油画"));
        modelList.add(new BaiduStyleModel("mononoke", "奇异油画"));
        modelList.add(new BaiduStyleModel("scream", "呐喊油画"));
        modelList.add(new BaiduStyleModel("gothic", "哥特油画"));
        return modelList;
    }
}
