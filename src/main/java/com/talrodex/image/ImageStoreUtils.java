/*
 * Holds image records and lookup maps in static mutable fields, so every screen in the process
 * reads and writes one shared copy until the process ends.
 */
package com.talrodex.image;

import com.talrodex.image.bean.ImageInfo;
import com.talrodex.supervisor.model.CheckProcessItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 用于存放图片
 */
public class ImageStoreUtils {
    /**
     * UploadPicturesActivity's makeDataList appends each pending image here and never clears it,
     * so earlier entries stay.
     */
    public static ArrayList<ImageInfo> uploadPath = new ArrayList<>();
    public static List<ImageInfo> imageInfoArrayList = new ArrayList<>();     //存放图片地址,uri
    public static ArrayList<ImageInfo> setLogImageList = new ArrayList<>();    //日志页面图片
    public static Map<String,CheckProcessItem> checkProcessMap = new HashMap<>();  //存放服务端返回的图片地址,项目环节
    public static Map<String,Boolean> serverCheckedMap = new HashMap<>();//已存在的图片
}
