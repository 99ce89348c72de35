// Stand-in for Tencent IM SDK's TIMImageElem: an image element. Sending uploads the file to the
// stand-in server; the stored image is listed as original, large and thumbnail (one file, its own
// size: the stand-in does not rescale).
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Kept but unused; the SDK compresses the sent image by level.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    @Override
    String wireType() {
        return "TIMImageElem";
    }

    @Override
    JSONObject toWire() throws Exception {
        File file = new File(path);
        JSONObject up = TIMManager.getInstance().cloud.upload(file);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        JSONArray infos = new JSONArray();
        for (TIMImageType t : TIMImageType.values()) {
            infos.put(new JSONObject().put("type", t.value).put("url", up.getString("url"))
                    .put("width", Math.max(o.outWidth, 0)).put("height", Math.max(o.outHeight, 0)).put("size", file.length()));
        }
        return new JSONObject().put("uuid", up.getString("uuid")).put("imageInfoArray", infos);
    }

    @Override
    void fromWire(JSONObject content) {
        imageList.clear();
        JSONArray infos = content.optJSONArray("imageInfoArray");
        for (int i = 0; infos != null && i < infos.length(); i++) {
            JSONObject info = infos.optJSONObject(i);
            TIMImage image = new TIMImage();
            image.type = TIMImageType.of(info.optInt("type"));
            image.uuid = content.optString("uuid");
            image.url = info.optString("url");
            image.width = info.optLong("width");
            image.height = info.optLong("height");
            image.size = info.optLong("size");
            imageList.add(image);
        }
    }
}
