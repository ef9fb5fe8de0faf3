/*
 * Lets the user pick images from the device's media store in a grid and copies the chosen ones
 * into a folder on external storage. initData queries MediaStore for images larger than 50,000
 * bytes, newest first, reads each one's pixel size and builds allList, which AllImageAdapter shows
 * in the grid; initView then wires up the grid, the back button and the done button. Tapping a
 * cell flips that entry's check flag and its check icon. The done button starts
 * PictureSaveAsyncTask, which gathers the checked entries, copies each file in the background with
 * copyFile and then closes the activity.
 */
package com.cysatia.yaodian.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.model.ChooseImage;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.utils.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PictureActivity extends BaseActivity {
    private final String TAG = "MainActivity";
    private TextView tv_picture_button;

    // 获得屏幕分辨率，dp转换为px
    private int itemWidth_px;
    private DisplayMetrics dm;
    private LinearLayout ll_app_back;
    private AllImageAdapter allAdapter;
    /**
     * The list of media-store images built by initData; the adapter and PictureSaveAsyncTask both
     * read this same list, so check flags set through the grid are what the task sees.
     */
    private ArrayList<ChooseImage> allList;
    private GridView gridView_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "==onCreate()");
        // 初始化数据
        initData();
        // 1.初始化视图
        initView();

    }

    private void initView() {
        Log.i(TAG, "==initView()");
        setContentView(R.layout.activity_picture);

        // 完成
        tv_picture_button = (TextView) findViewById(R.id.tv_picture_button);
        tv_picture_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new PictureSaveAsyncTask().execute();
            }
        });

        // 返回
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureActivity.this.finish();
            }
        });

        // 展示所有图片的GridView
        gridView_check = (GridView) findViewById(R.id.gridview_check);
        // 加载所有图片---加载最底层
        gridView_check.setAdapter(allAdapter);
        // The model flag and the on-screen icon are updated separately here: updateList flips the
        // entry's check state so later getView calls redraw it correctly, while the icon of the
        // visible cell is switched at once.
        gridView_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                allAdapter.updateList(position);
                ImageView tempIv = (ImageView) view
                        .findViewById(R.id.imageview_ivSelect);
                // The tag is the Boolean that getView stored last, the old check state; the icon
                // is set to the opposite and the tag flipped so the next tap toggles back.
                boolean isBool = (Boolean) tempIv.getTag();
                if (!isBool) {
                    tempIv.setImageResource(R.drawable.ic_btncheck_yes_new);
                } else {
                    tempIv.setImageResource(R.drawable.ic_btncheck_no_new);
                }
                tempIv.setTag(!isBool);
            }
        });
    }

    private void initData() {
        Log.i(TAG, "==initData()");
        Log.i(TAG, "==initData(),初始化ImageLoader");
        Log.i(TAG, "==initData(),初始化相册所有图片数据源");
        // 初始化照片列表
        allList = new ArrayList<ChooseImage>();
        String columns[] = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE};
        // Sorting by DATE_ADDED descending puts the most recently added images first in the grid.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                "DATE_ADDED desc");
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            String id = cursor.getString(1);
            String size = cursor.getString(2);
            // SIZE is in bytes, so only images strictly larger than 50,000 bytes are listed; an
            // image of exactly 50,000 bytes is skipped.
            if (Integer.parseInt(size) > 50 * 1000) {
                Log.i("info", "path===" + path + "====id===" + id + "==size=="
                        + size);
                ChooseImage chooseImage = new ChooseImage(Integer.valueOf(id)
                        .intValue(), path);
                chooseImage.size = Integer.parseInt(size);
                chooseImage.type = "png";
                // 获取图片的宽、高
                BitmapFactory.Options option = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
                // returns no pixels, so the image's width and height are read without loading it
                // into memory.
                option.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap宽高
                BitmapFactory.decodeFile(path, option);
                Log.e("Test", "Bitmap Height == " + option.outHeight);
                chooseImage.width = option.outWidth;
                chooseImage.height = option.outHeight;
                allList.add(chooseImage);
            }
        }
        cursor.close();
        Log.i(TAG, "==initData(),屏幕信息获取");
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 计算px
        int itemWidth = ScreenUtils.px2dip(this, dm.widthPixels);
        itemWidth = (itemWidth - 40) / 3;
        itemWidth_px = ScreenUtils.dip2px(this, itemWidth);
        Log.i(TAG, "==initData(),初始化gridView数据源");
        allAdapter = new AllImageAdapter(this, itemWidth_px);
        allAdapter.setList(allList);
    }

    /**
     * GridView适配器
     */
    class AllImageAdapter extends BaseAdapter {
        /**
         * Starts as an empty list, so getCount returns 0 and the grid shows nothing until setList
         * gives it the activity's list.
         */
        private Context context;
        private ArrayList<ChooseImage> allList;
        private int itemWidth_px;

        public AllImageAdapter(Context context, int itemWidth) {
            this.context = context;
            this.allList = new ArrayList<ChooseImage>();
            this.itemWidth_px = itemWidth;
        }

        /**
         * Keeps a reference to the caller's list, not a copy, so check flags changed through
         * updateList are seen in the activity's allList as well.
         */
        public void setList(ArrayList<ChooseImage> list) {
            allList = list;
            notifyDataSetChanged();
        }

        public void updateList(int position) {
            allList.get(position).setNegationCheck();
        }

        @Override
        public int getCount() {
            return allList.size();
        }

        @Override
        public Object getItem(int position) {
            return allList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated and get their fixed size only once; recycled views keep their
            // holder and layout parameters in the view tag. For example, a width of 318 px gives a
            // thumbnail height of 318 * 3 / 4 = 238 px.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_imageview_adapter1, null);
                holder.ivMain = (ImageView) convertView
                        .findViewById(R.id.imageview_ivMain);
                // 指定显示尺寸
                holder.ivMain
                        .setLayoutParams(new RelativeLayout.LayoutParams(
                                itemWidth_px, itemWidth_px * 3 / 4));
                holder.ivSelect = (ImageView) convertView
                        .findViewById(R.id.imageview_ivSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChooseImage chooseImage = allList.get(position);
            boolean isBool = chooseImage.isCheck();
            myApp.getImageLoaderUtils().loadImageOnLine(chooseImage.getPath(),
                    holder.ivMain);
            holder.ivSelect.setTag(position);
            // Draws the check icon from the model and stores the matching Boolean tag, which the
            // grid's item click listener reads and toggles.
            if (isBool) {
                holder.ivSelect.setImageResource(R.drawable.ic_btncheck_yes_new);
                holder.ivSelect.setTag(true);
            } else {
                holder.ivSelect.setImageResource(R.drawable.ic_btncheck_no_new);
                holder.ivSelect.setTag(false);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivMain;
            ImageView ivSelect;
        }
    }


    class PictureSaveAsyncTask extends AsyncTask<Object, Object, Object> {
        private Dialog dialog;
        private ArrayList<ChooseImage> chooseList;

        /**
         * Runs on the thread that creates the task, the UI thread in the done button's click
         * handler, so the toast and progress dialog can be shown here. It collects the checked
         * entries from allList in grid order.
         */
        public PictureSaveAsyncTask() {
            chooseList = new ArrayList<ChooseImage>();
            chooseList.clear();
            for (int i = 0; i < allList.size(); i++) {
                if (allList.get(i).isCheck()) {
                    chooseList.add(allList.get(i));
                }
            }
            if (chooseList.size() == 0) {
                Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }
            dialog = MyUtils.showProcessDialog(mContext, "正在加载...", false);
            dialog.show();

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // When the task is cancelled from the constructor, no dialog was created, so the null
            // check avoids dismissing one that does not exist.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @SuppressLint("SdCardPath")
        @Override
        protected Object doInBackground(Object... params) {
            // Creates the target folder, including any missing parent folders, before copying when
            // it is not already a directory.
            File dir = new File("/sdcard/myImage/");
            if (!dir.isDirectory()) {
                LogUtils.i(TAG, "==onActivityResult,不存在文件夹，准备创建");
                dir.mkdirs();
            }
            for (int i = 0; i < chooseList.size(); i++) {
                ChooseImage tempChooseImage = chooseList.get(i);
                String tempPath = tempChooseImage.getPath();
                // The new file name joins the current time in milliseconds, a random number from 0
                // to 99 and the loop index as text, with no extension; for a time T, random 42 and
                // index 3 the name is T423.
                String newPath = "/sdcard/myImage/"
                        + System.currentTimeMillis() + (int) (Math.random() * 100) + i;
                boolean isBool = copyFile(tempPath, newPath);
                if (isBool) {
                    LogUtils.i(TAG, "==mm oldPath-->" + tempPath);
                    LogUtils.i(TAG, "==mm newPath-->" + newPath);
                    // chooseList holds the same objects as allList, so this also changes the path
                    // of the entry in the activity's list to point at the copy.
                    tempChooseImage.setPath(newPath);
                } else {
                    // Removes the entry whose copy failed, and decrementing i makes the loop look
                    // at the element that shifted into this index next.
                    chooseList.remove(i--);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (dialog != null) {
                dialog.dismiss();
            }
            PictureActivity.this.finish();
        }

    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：/sdcard/mm.jpg
     * @param newPath String 复制后路径 如：/sdcard/mm.jpg
     * @return 复制出错时为false；原文件不存在时也返回true
     */
    public boolean copyFile(String oldPath, String newPath) {
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteSum = 0;
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                // Copies in chunks of up to 1444 bytes and writes only the count returned by each
                // read, so the last, shorter chunk is not padded.
                byte[] buffer = new byte[1444];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    byteSum += byteRead; // 字节数 文件大小
                    System.out.println(byteSum);
                    fs.write(buffer, 0, byteRead);
                }
            }
            return true;
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded, and a failure
            // to close one does not stop the other from being closed.
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only reached when an exception was caught during the copy, so any read, write or open
        // error makes the method return false.
        return false;
    }
}
