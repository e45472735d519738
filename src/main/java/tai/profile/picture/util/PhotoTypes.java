package tai.profile.picture.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.click.AssetReader;
import tai.profile.picture.App;
import tai.profile.picture.entity.IdPhotoModel;

/**
 * Photo-size catalogue of the old screens. Type 0 is the home list (assets/idphoto.json); type N
 * is assets/json/idphotoN.json.
 */
public final class PhotoTypes {
    private static final int LAST_TYPE = 5;

    private PhotoTypes() {
    }

    public static List<IdPhotoModel> getByType(int type) {
        String json = AssetReader.readAssetText(App.getInstance(), type == 0 ? "idphoto.json" : "json/idphoto" + type + ".json");
        List<IdPhotoModel> list = new Gson().fromJson(json, new TypeToken<List<IdPhotoModel>>() {}.getType());
        if (list == null) {
            return new ArrayList<>();
        }
        for (IdPhotoModel model : list) {
            model.setType(type);
        }
        return list;
    }

    /** The first size with this title, searching type 0 to the last; null when none has it. */
    public static IdPhotoModel findByName(String name) {
        for (int type = 0; type <= LAST_TYPE; type++) {
            for (IdPhotoModel model : getByType(type)) {
                if (model.getTitle().equals(name)) {
                    return model;
                }
            }
        }
        return null;
    }
}
