/*
 * Shows a bar chart of one numeric column taken from text passed in the launching Intent. The
 * first newline-separated line picks the column and title; each later line is a "|"-separated row
 * whose first field becomes the bar label. onCreate must fill graf_no, graf_val and graf_max
 * before graf_view draws from them, and a text message replaces the chart when no row yields a
 * number.
 */
package com.example.tamabs_sh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class graf_disp_1 extends AppCompatActivity {

    public static final String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";
    List<String> graf_no = new ArrayList<>();
    List<Integer> graf_val = new ArrayList<>();
    int graf_max = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // スクリーンセーバーを表示させない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 種別＋一覧の行（"|"区切り）を受け取る
        String[] datas = getIntent().getStringExtra(EXTRA_DATA).split("\n");

        // 種別ごとの対象列と表題
        int col;
        // Any kind other than "1", "2" or "3" falls through to column 8.
        switch (datas[0]) {
            case "1":
                col = 5;
                setTitle("スコア（統計①）");
                break;
            case "2":
                col = 7;
                setTitle("投球数（統計②）");
                break;
            case "3":
                col = 4;
                setTitle("スコア（統計③）");
                break;
            default:
                col = 8;
                setTitle("ストライク％（統計②）");
                break;
        }

        for (int i = 1; i < datas.length; i++) {
            String[] item = datas[i].split("\\|");
            // Rows too short to have the chosen column are skipped.
            if (item.length <= col) {
                continue;
            }
            String val = item[col].trim();
            // ストライク％は括弧内の数値
            if (col == 8 && val.indexOf("(") >= 0 && val.indexOf(")") > val.indexOf("(")) {
                val = val.substring(val.indexOf("(") + 1, val.indexOf(")")).trim();
            }
            if (common.suuti_check(val) == false) {
                continue;
            }
            graf_no.add(item[0].trim());
            // The cast truncates, so 45.5 is stored as 45.
            graf_val.add((int) Double.parseDouble(val));
            // graf_max starts at 0 and never goes below it, so it is the bar scale's top.
            graf_max = Math.max(graf_max, graf_val.get(graf_val.size() - 1));
        }

        if (graf_val.size() == 0) {
            TextView tw_msg = new TextView(this);
            tw_msg.setText("対象となるゲームが存在しません。");
            setContentView(tw_msg);
        } else {
            setContentView(new graf_view(this));
        }
    }

    // 棒グラフ（１行１本、最大値で高さをそろえる）
    class graf_view extends View {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        graf_view(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float moji = getResources().getDisplayMetrics().scaledDensity * 12;
            // Every bar gets an equal slice of the view width.
            float haba = (float) getWidth() / graf_val.size();
            // One and a half text heights are left above the bars for value labels and one and a
            // half below for row labels.
            float takasa = getHeight() - moji * 3;

            paint.setTextSize(moji);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < graf_val.size(); i++) {
                float x = haba * i + haba / 2;
                // With max 100 and value 50, top sits halfway down the bar area;
                // Math.max(graf_max, 1) avoids dividing by zero when every value is 0.
                float top = moji * 1.5f + takasa * (1 - (float) graf_val.get(i) / Math.max(graf_max, 1));
                paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
                // A tenth of the slice is left empty on each side to separate the bars.
                canvas.drawRect(haba * i + haba * 0.1f, top, haba * (i + 1) - haba * 0.1f, moji * 1.5f + takasa, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.valueOf(graf_val.get(i)), x, top - moji * 0.3f, paint);
                canvas.drawText(graf_no.get(i), x, getHeight() - moji * 0.5f, paint);
            }
        }
    }
}
