/*
 * Attaches pictures to attribute form fields: the user picks an image from the gallery or the
 * camera, a downscaled JPEG copy is written to the app's disk-cache photo folder, and each picture
 * is shown as a row with a thumbnail and a delete button inside the current image layout. The
 * buttons wired by initImageBtn launch the pick or capture, and the activity result is handed to
 * dealPhoto, which records an ImageInfo and then decodes, saves and displays the image through
 * onPostCamera or onPostPhoto and updatePicListView. Images that already exist arrive through
 * ParseQueryMediaResult and showImageLayout instead. All these paths share m_ImgLayout and
 * m_ivNoPic as the current target, which is re-pointed from whichever button was clicked, along
 * with the two ImageInfo lists and the m_iImgSize counter. Deleting a picture removes its view and
 * list entries, then deletes the record from the local Media table or on the server, depending on
 * m_sQueryFrom.
 */
package com.jalnorex.zpubattributes.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.util.BitmapUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.inter.IView;
import com.jalnorex.zpubattributes.model.ImageInfo;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuicontainer.util.PicassoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

public class PictureUtil {
    /**
     * Used for inflating rows, content resolver access and toasts; several methods cast it to
     * AppCompatActivity, so it must be an activity when those run.
     */
    protected Context m_Context;
    private List<ImageView> m_listImageView;
    private List<EditText> m_listImgEditText;
    /**
     * Each row's tag must be the View holding that row's camera, photo, hand-draw and delete
     * buttons and its image_il placeholder; getCurrentmLayout and getCurrentmImage cast the tag to
     * View to search it.
     */
    private List<LinearLayout> m_ImgLayoutList;
    private Button m_btnCamera;
    private Button m_btnPhoto;
    private List<ImageInfo> m_listImgPath; //传值过来的图片（只有用于删除不需要保持不可删除）
    private List<ImageInfo> m_listAddImagePath; //用于参与保存图片
    /**
     * Set by getOutputMediaFileUri and read later by openCamera (API 24+) and onPostCamera, so a
     * camera result must be handled by the same instance that started the capture.
     */
    private String m_sCaputurePath;
    private String m_sSavePath; //保存图片的路径
    /**
     * Layout that new thumbnail rows are added to; InitImgListview, setImgLayout and
     * getCurrentmLayout replace it.
     */
    private LinearLayout m_ImgLayout;
    /**
     * Placeholder shown while a field has no pictures; it is re-pointed to the clicked row's
     * image_il before each capture or delete.
     */
    private ImageView m_ivNoPic;
    /**
     * Incremented once per dealPhoto call and decremented on each discard or delete.
     */
    private int m_iImgSize = 0;

    private IView m_IView;

    /**
     * Request codes passed to startActivityForResultAtt and matched again in dealPhoto's switch.
     */
    public static final int PHOTO = 1;
    public static final int CAMERA = 2;


    /**
     * Compared against "Query_From_Internet" to choose server or local deletion, placeholder
     * handling and how existing images load.
     */
    private String m_sQueryFrom;// 从哪里查看



    public PictureUtil(Context context, String sQueryFrom) {
        m_Context = context;
        m_sQueryFrom = sQueryFrom;
        m_listImageView = new ArrayList<ImageView>();
        m_listImgEditText = new ArrayList<EditText>();
        m_listImgPath = new ArrayList<ImageInfo>();
        m_listAddImagePath = new ArrayList<ImageInfo>();
        m_ImgLayoutList = new ArrayList<LinearLayout>();
        // The path ends with "/photo/", so dealPhoto appends a bare file name to it directly.
        m_sSavePath = CxFilePath.getDiskCacheDir(m_Context) + "/photo/";

        m_iImgSize = 0;
    }

    /**
     * Drops the view references and two of the lists; dealPhoto and the delete handlers
     * dereference those lists, so they must not run after this.
     */
    public void setNull() {
        m_btnCamera = null;
        m_btnPhoto = null;
        m_ivNoPic = null;
        m_listImgEditText = null;
        m_listAddImagePath = null;
    }

    public LinearLayout getImgLayout() {
        return m_ImgLayout;
    }


    public ImageView getIvNoPic() {
        return m_ivNoPic;
    }

    public void setImgLayout(LinearLayout ImgLayout) {
        m_ImgLayout = ImgLayout;
    }


    public List<LinearLayout> getImgLayoutList() {
        return m_ImgLayoutList;
    }


    public List<ImageView> getImageViewList() {
        return m_listImageView;
    }

    public void setIView(IView view) {
        m_IView = view;
    }

    public void setContent(Context context) {
        m_Context = context;
    }

    public List<EditText> getImgEditTextList() {
        return m_listImgEditText;
    }


    public List<ImageInfo> getImgPathList() {
        return m_listImgPath;
    }


    public void setImgPathList(ArrayList<ImageInfo> paths) {
        m_listImgPath = paths;
    }


    public List<ImageInfo> getAddImagePathList() {
        return m_listAddImagePath;
    }


    public void setAddImagePathList(ArrayList<ImageInfo> paths) {
        m_listAddImagePath = paths;
    }


    public void setImgSize(int value) {
        m_iImgSize = value;
    }


    public int getImgSize() {
        return m_iImgSize;
    }


    public String getQueryFrom() {
        return m_sQueryFrom;
    }

    /**
     * The ListView gets an adapter over an empty list, so it displays only the inflated header;
     * that header's header_ll becomes the current m_ImgLayout and is returned.
     */
    public LinearLayout InitImgListview(View view) throws Exception {
        List<String> simgList = new ArrayList<String>();
        ListView listItemView = (ListView) view.findViewById(R.id.image_lv);
        View imgHeader = LayoutInflater.from(m_Context).inflate(R.layout.common_att_imagelistview_header, null);
        m_ImgLayout = (LinearLayout) imgHeader.findViewById(R.id.header_ll);
        listItemView.addHeaderView(imgHeader);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(m_Context, R.layout.common_att_listview, R.id.common_att_text, simgList);
        listItemView.setAdapter(arrayAdapter);
        return m_ImgLayout;

    }

    /**
     * Each listener first re-points m_ivNoPic and m_ImgLayout to the row that owns the clicked
     * button, so the picture later lands in that row; the captured fld carries the column name
     * into the launch.
     */
    public void initImageBtn(final Fld fld, View ItemView) throws Exception {
        m_ivNoPic = (ImageView) ItemView.findViewById(R.id.image_il);
        m_btnCamera = (Button) ItemView.findViewById(R.id.btn_camera);
        m_btnPhoto = (Button) ItemView.findViewById(R.id.btn_photo);
        m_btnCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCurrentmImage(v);
                getCurrentmLayout(v);
                onCamera(fld);
            }
        });
        m_btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCurrentmImage(v);
                getCurrentmLayout(v);
                onPhoto(fld);
            }
        });
    }


    /**
     * 获取布局
     *
     * @return
     */
    public LinearLayout getCurrentmLayout(View view) {
        try {

            for (int i = 0; i < m_ImgLayoutList.size(); i++) {
                LinearLayout ll = m_ImgLayoutList.get(i);
                Button btnHandDraw = (Button) ((View) ll.getTag()).findViewById(R.id.btn_handdraw);
                Button btnCamera = (Button) ((View) ll.getTag()).findViewById(R.id.btn_camera);
                Button btnPhoto = (Button) ((View) ll.getTag()).findViewById(R.id.btn_photo);
                ImageButton Photobtn = (ImageButton) ((View) ll.getTag()).findViewById(R.id.btn_deletepic);
                // A row matches when the clicked view is any one of its four buttons; the first
                // matching row wins.
                if (view.equals(btnPhoto) || view.equals(btnCamera)
                        || view.equals(Photobtn) || view.equals(btnHandDraw)) {
                    m_ImgLayout = ll;
                    m_ivNoPic = (ImageView) ((View) ll.getTag()).findViewById(R.id.image_il);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no match, or when a tag lookup throws, the previously selected layout is returned
        // unchanged.
        return m_ImgLayout;
    }


    /**
     * Runs the same row search as getCurrentmLayout but updates only the placeholder.
     */
    public ImageView getCurrentmImage(View view) {
        try {

            for (int i = 0; i < m_ImgLayoutList.size(); i++) {
                LinearLayout ll = m_ImgLayoutList.get(i);
                Button btnHandDraw = (Button) ((View) ll.getTag()).findViewById(R.id.btn_handdraw);
                Button btnCamera = (Button) ((View) ll.getTag()).findViewById(R.id.btn_camera);
                Button btnPhoto = (Button) ((View) ll.getTag()).findViewById(R.id.btn_photo);
                ImageButton Photobtn = (ImageButton) ((View) ll.getTag()).findViewById(R.id.btn_deletepic);
                if (view.equals(btnPhoto) || view.equals(btnCamera)
                        || view.equals(Photobtn) || view.equals(btnHandDraw)) {
                    m_ivNoPic = (ImageView) ((View) ll.getTag()).findViewById(R.id.image_il);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_ivNoPic;
    }

    /**
     * 打开相机
     *
     * @param fld
     */
    private void onCamera(Fld fld) {
        // Delegates to the host's camera permission check with the field; nothing happens when no
        // IView has been set.
        if (m_IView != null) {
            m_IView.checkCameraPermission(fld);
        }
    }

    /**
     * 打开相册
     *
     * @param fld
     */
    private void onPhoto(Fld fld) {
        if (m_IView != null) {
            Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoIntent.putExtra("Fld_Col", fld.getColName());
            photoIntent.setType("image/*");
            m_IView.startActivityForResultAtt(photoIntent, PHOTO);
        }
    }

    /**
     * Creates the empty target file first, which also sets m_sCaputurePath; unlike onCamera there
     * is no null check on m_IView here.
     */
    public void openCamera(Fld fld) throws Exception {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = getOutputMediaFileUri();
        captureIntent.putExtra("Fld_Col", fld.getColName());
        //android7.0以上需要做此声明
        if (Build.VERSION.SDK_INT < 24) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, m_sCaputurePath);
            Uri uri = m_Context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        }

        m_IView.startActivityForResultAtt(captureIntent, CAMERA);
    }


    /**
     * Builds IMG_<yyyyMMdd_HHmmss>.jpg in the save folder, creating the folder when needed; two
     * captures in the same second share one name, so the older file is deleted and an empty one is
     * recreated.
     */
    public Uri getOutputMediaFileUri() throws Exception {
        File mkDir = new File(m_sSavePath + File.separator);
        File photo = null;
        try {
            if (!mkDir.exists()) {
                mkDir.mkdirs();
            }
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timStamp = dataFormat.format(new Date());
            String sPath = m_sSavePath + File.separator + "IMG_" + timStamp + ".jpg";
            photo = new File(sPath);
            if (photo.exists()) {
                photo.delete();
            }
            photo.createNewFile();
            // Remembered so onPostCamera can decode the file the camera wrote.
            m_sCaputurePath = photo.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(photo);

    }


    public void dealPhoto(int requestCode, Intent data, Fld fld) throws Exception {
        // The file name is a random integer from 1 to 10000; for example, Math.random() returning
        // 0.5 gives 5001, so the copy is saved as m_sSavePath + "5001.jpg".
        int iSdPicSize = (int) (Math.random() * 10000 + 1);
        String sdPath = iSdPicSize + ".jpg";
        String allpath = m_sSavePath + sdPath;

        //用于参与保存图片(添加一个图片集合)
        ImageInfo imgInfo = new ImageInfo();
        imgInfo.setImagePath(allpath);
        imgInfo.setFld(fld);
        // 用于遍历显示是存图片的sd bitmap到view上去
        m_listImgPath.add(imgInfo);
        m_listAddImagePath.add(imgInfo);

        switch (requestCode) {
            case CAMERA:
                onPostCamera(fld, sdPath);
                break;
            case PHOTO:
                onPostPhoto(data, fld, sdPath);
                break;
            default:
                break;
        }
        //文本显示图片地址
        for (int i = 0; i < m_listImgEditText.size(); i++) {
            m_listImgEditText.get(i).setText(allpath);
        }
        // On a failed gallery pick discardEntry has already decremented the counter, so the net
        // change there is zero.
        m_iImgSize++;

    }

    private void onPostCamera(final Fld fld, String sdPath) {
        try {
            Bitmap bitmap = null;
            // inSampleSize 2 halves each dimension, a quarter of the pixels, and RGB_565 uses 2
            // bytes per pixel, which keeps full camera photos small in memory.
            BitmapFactory.Options options = new BitmapFactory.Options(); //创建一个对象，常用来给图片分配内存
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(m_sCaputurePath, options);
            // Re-encodes the decoded bitmap as JPEG at quality 90 under the random name, separate
            // from the full-size capture file.
            BitmapUtil.saveBitmapAsPic(m_sSavePath, sdPath, bitmap, Bitmap.CompressFormat.JPEG, 90);
            updatePicListView(fld, bitmap, sdPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPostPhoto(Intent data, final Fld fld, String sdPath) {
        Bitmap bitmap = null;
        // Nothing is shown, and the entry dealPhoto recorded is dropped.
        if (data == null) {
            discardEntry(sdPath);
            return;
        }
        Uri originalPictureUri = data.getData();
        ContentResolver cr = m_Context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options(); //创建一个对象，常用来给图片分配内存
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            InputStream in = cr.openInputStream(originalPictureUri);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            BitmapUtil.saveBitmapAsPic(m_sSavePath, sdPath, bitmap, Bitmap.CompressFormat.JPEG, 90);
            updatePicListView(fld, bitmap, sdPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading, decoding or saving also removes the entry dealPhoto
            // recorded.
            discardEntry(sdPath);
        }

    }

    /**
     * Entries store the full path (save folder plus file name), so matching is done on that full
     * string; the counter decrement balances dealPhoto's increment.
     */
    private void discardEntry(String sdPath) {
        removeImg(m_sSavePath + sdPath, m_listAddImagePath);
        removeImg(m_sSavePath + sdPath, m_listImgPath);
        m_iImgSize--;
    }

    /**
     * Inflates one row, shows the bitmap in it, appends it to the current m_ImgLayout and wires
     * its delete button to remove it again.
     */
    private void updatePicListView(final Fld fld, Bitmap bitmap, String sd) {
        final String deleteSdPath = m_sSavePath + sd;
        final View deletview = LayoutInflater.from(m_Context).inflate(R.layout.common_att_imagelistview_item, null);
        final ImageView deleteimg = (ImageView) deletview.findViewById(R.id.img_iv);
        final ImageButton button = (ImageButton) deletview.findViewById(R.id.btn_deletepic);
        //刷新listview
        m_listImageView.add(deleteimg);
        // dealPhoto has just appended this image's entry, so it is the last one in m_listImgPath.
        setImageListener(deleteimg, m_listImgPath.get(m_listImgPath.size() - 1));
        deleteimg.setImageBitmap(bitmap);
        getImageViewList().add(deleteimg);
        m_ImgLayout.addView(deletview);
        // The count shown is m_listImgPath.size(), which also includes images loaded by
        // showImageLayout.
        Toast.makeText(m_Context, "已选择" + m_listImgPath.size() + "张图片", Toast.LENGTH_SHORT).show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Re-points the current layout and placeholder from the clicked delete button,
                    // so the removal acts on the row the button belongs to.
                    getCurrentmImage(v);
                    getCurrentmLayout(v);
                    m_ImgLayout.removeView(deletview);
                    m_listImageView.remove(deleteimg);
                    removeImg(deleteSdPath, m_listAddImagePath);
                    removeImg(deleteSdPath, m_listImgPath);

                    m_iImgSize = m_iImgSize - 1;
                    deleteFromMedia(deleteSdPath);
                    // In internet mode the placeholder reappears only when no images remain for
                    // any field; otherwise the check is per field through setNoPicVisiable.
                    if (m_sQueryFrom.equals("Query_From_Internet")) {
                        if (m_listImgPath.size() == 0) {
                            m_ivNoPic.setVisibility(View.VISIBLE);
                        }
                    } else {
                        setNoPicVisiable(fld);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The field now has an entry, so this hides its placeholder.
        setNoPicVisiable(fld);
    }

    /**
     * Removes list entries whose stored path equals deleteSdPath exactly.
     */
    private void removeImg(String deleteSdPath, List<ImageInfo> imgs) {
        for (int i = 0; i < imgs.size(); i++) {
            if (imgs.get(i).getImagePath().equals(deleteSdPath)) {
                imgs.remove(i);
            }
        }
    }

    /**
     * Returns early when ValueUtil reports the placeholder empty; otherwise the placeholder is
     * visible only when no entry in m_listImgPath has a field whose getColname equals
     * fld.getColName().
     */
    private void setNoPicVisiable(Fld fld) {
        if (ValueUtil.isEmpty(m_ivNoPic)) {
            return;
        }

        boolean bHasValue = false;
        for (int j = 0; j < m_listImgPath.size(); j++) {
            if (fld.getColName().equals(m_listImgPath.get(j).getFld().getColname())) {
                bHasValue = true;
                break;
            }
        }
        if (!bHasValue) {
            m_ivNoPic.setVisibility(View.VISIBLE);
        } else {
            m_ivNoPic.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the thumbnail opens the file in an external image viewer.
     */
    public void setImageListener(final ImageView deleteimg, final ImageInfo imageInfo) {
        deleteimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    File file = new File(imageInfo.getImagePath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    // From Android N a content Uri from the FileProvider registered under
                    // "<package>.provider" is required, with a read grant so the viewer can open
                    // it; older versions accept a plain file Uri.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(v.getContext(),
                                v.getContext().getPackageName() + ".provider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, "image/*");
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Chooses server or local deletion by m_sQueryFrom; path is a local file path or a server
     * media id.
     */
    public void deleteFromMedia(String path) throws Exception {
        if (m_sQueryFrom.equals("Query_From_Internet")) {
            deleteMediaFromInternet(path);
        } else {
            deleteMediaFromLocal(path);
        }
    }

    /**
     * Deletes every Media row whose filepath equals path, one by one by primary key; errors are
     * only printed.
     */
    public void deleteMediaFromLocal(String path) {
        try {
            AbstractDao dao = GreenDaoMethod.getInstance().queryDao("Media");

            List medias = GreenDaoMethod.getInstance().queryForEq("Media", "filepath", path);
            for (int i = 0; i < medias.size(); i++) {
                dao.deleteByKey(((Media) medias.get(i)).getId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the system config enables network media; it sends a Delete request for the
     * media id with the system and media-type codes parsed to ints, passing
     * AttributeFragment.getInstance() as the last argument.
     */
    public void deleteMediaFromInternet(String path) {
        try {
            if (isNetMedia()) {
                ApplicationBase bApp = (ApplicationBase) ((AppCompatActivity) m_Context).getApplication();
                DataSourceEngine engineDs = new DataSourceEngine(bApp);

                engineDs.getDbOrNetDataSourcePubConstant().deleteByKey(CxServiceNoDef.Delete,
                        Integer.parseInt(CxPubDef.MAJOR_SYS),
                        Integer.parseInt(CxPubDef.MINOR_SYS_MEDIA),
                        path, AttributeFragment.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an image that already exists; unlike dealPhoto it adds the entry only to m_listImgPath
     * and never to m_listAddImagePath, so the image does not take part in the next save.
     */
    public void showImageLayout(final Fld fld, final ImageInfo imageInfo) {
        try {
            final String deleteSdPath = imageInfo.getImagePath();
            final View deletview = LayoutInflater.from(m_Context).inflate(R.layout.common_att_imagelistview_item, null);
            final ImageView deleteimg = (ImageView) deletview.findViewById(R.id.img_iv);
            final ImageButton button = (ImageButton) deletview.findViewById(R.id.btn_deletepic);
            // A hand drawing just saved is a file on this device; server media come as ids.
            final boolean bNet = m_sQueryFrom.equals("Query_From_Internet") && !new File(deleteSdPath).exists();
            if (bNet) {
                //内网请求服务器的URL
                //内网加载图片
                String filename = "ids=" + imageInfo.getImagePath();
                PicassoUtil.rectOri(m_Context, filename, deleteimg);
            } else {
                File file = new File(deleteSdPath);
                deleteimg.setImageURI(Uri.fromFile(file));
                // Local files open in an external viewer; server images get the in-app browser
                // wired below instead.
                setImageListener(deleteimg, imageInfo);
            }
            getImageViewList().add(deleteimg);
            m_ImgLayout.addView(deletview);
            getImgPathList().add(imageInfo);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getCurrentmImage(v);
                        getCurrentmLayout(v);
                        // Uses the same removal steps as updatePicListView's delete handler,
                        // through the getter and setter calls.
                        m_ImgLayout.removeView(deletview);
                        getImageViewList().remove(deleteimg);
                        removeImg(deleteSdPath, m_listAddImagePath);
                        removeImg(deleteSdPath, m_listImgPath);
                        setImgSize(getImgSize() - 1);

                        deleteFromMedia(deleteSdPath);
                        if (m_sQueryFrom.equals("Query_From_Internet")) {
                            if (m_listImgPath.size() == 0) {
                                m_ivNoPic.setVisibility(View.VISIBLE);
                            }
                        } else {
                            setNoPicVisiable(fld);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            if (bNet) {
                deleteimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // PhotoBrowseFragment receives a one-element id list starting at position
                        // 0 and is shown in the main container.
                        Map<String, Object> params = new HashMap<String, Object>();
                        List<String> listPath = new ArrayList<String>();
                        listPath.add(imageInfo.getImagePath());
                        params.put("list", listPath);
                        params.put("position", 0);
                        FragmentManager fragmentManager = ((AppCompatActivity) m_Context).getSupportFragmentManager();
                        FragmentStack.getInstance().showFragment(R.id.container_main, fragmentManager, PhotoBrowseFragment.getInstance(), params);
                    }
                });
            }

            // Loaded images belong to fld, so this normally hides its placeholder.
            setNoPicVisiable(fld);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * mediaStrs holds semicolon-separated columns of comma-separated media ids, and only the first
     * column is read; for example "12,15;;" splits into ["12,15"], because split drops trailing
     * empty strings, and then into ids "12" and "15", giving two rows.
     */
    public void ParseQueryMediaResult(final Fld fld, String mediaStrs) {

        try {


            // ";;" means no media; ";5;" passes this check, but its empty first column leaves
            // drillMedias empty, so nothing is shown.
            if (!mediaStrs.equals(";;")) {
                String drillMedias[] = new String[]{};
                String mediaCols[] = mediaStrs.split(";");
                //返回结果中均保证只有一个图片字段，因此只要遍历第一个即可。
                if (mediaCols.length > 0 && !ValueUtil.isEmpty(mediaCols[0])) {
                    drillMedias = mediaCols[0].split(",");
                }

                if (drillMedias.length > 0) {
                    // m_ivNoPic must already be set, for example by initImageBtn, before this
                    // runs.
                    m_ivNoPic.setVisibility(View.GONE);
                }
                for (int i = 0; i < drillMedias.length; i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImagePath(drillMedias[i]);
                    imageInfo.setFld(fld);

                    showImageLayout(fld, imageInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否为网络多媒体
     *
     * @return
     */
    private boolean isNetMedia() {
        boolean isNetMedia = false;
        try {
            // 网络多媒体
            String sMatt = ((ApplicationBase) ((AppCompatActivity) m_Context).getApplication()).getSysCfg()
                    .getValue("mattwithmedia");
            if (!ValueUtil.isEmpty(sMatt) && sMatt.equals("1")) {
                isNetMedia = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetMedia;
    }
}
