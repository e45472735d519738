#!/usr/bin/env bash
# Makes the placeholder art of the app's buttons, rows and tiles: one solid shape with a word on it
# (res/drawable-xhdpi, twice the size in dp; each named after the mipmap or drawable it serves).
# Run once by hand; needs Debian's imagemagick and fonts-wqy-microhei.
# Each line: file, width, height, shape (r = rounded rectangle, c = circle), colour, word (\n splits lines).
set -euo pipefail
export LC_ALL=C.UTF-8
out="$(dirname "$0")/../src/main/res/drawable-xhdpi"
font=/usr/share/fonts/truetype/wqy/wqy-microhei.ttc
while read -r name w h shape colour word; do
  [ -z "$name" ] && continue
  ww=$((w - 12))
  if [ "$shape" = c ]; then draw="circle $((w/2)),$((h/2)) $((w/2)),1"; ww=$((w * 7 / 10)); else draw="roundrectangle 0,0 $((w-1)),$((h-1)) 12,12"; fi
  lines=1; chars=0
  for part in ${word//\\n/ }; do lines=$((lines + 1)); [ ${#part} -gt $chars ] && chars=${#part}; done
  size=$(( h / (lines + 1) < ww / chars ? h / (lines + 1) : ww / chars ))
  /usr/bin/convert -size "${w}x${h}" xc:none -fill "$colour" -draw "$draw" -fill white -font "$font" -pointsize "$size" \
    -gravity center -annotate +0+0 "$(printf '%b' "$word")" -depth 8 "PNG32:$out/$name.png"
done <<'EOF'
back 96 96 r #37474F 返回
back_icon 96 96 r #37474F 返回
back_w 96 96 r #37474F 返回
back_white_icon 96 96 r #37474F 返回
ic_back 96 96 r #37474F 返回
ic_back2 96 96 r #37474F 返回
login_back 96 96 r #37474F 返回
close 96 96 r #B71C1C 关闭
e3 96 96 r #B71C1C 关闭
icon_del 96 96 r #B71C1C 删除
ic_close_white_bg 96 96 r #B71C1C 关闭
ic_edit_eraser_close 80 80 r #B71C1C 关闭
icon_light_off 96 96 c #616161 闪光灯
icon_light_on 96 96 c #E65100 闪光灯
ic_photograph_guide 96 96 c #00695C 指南
btn_album_enalbe 96 96 r #1565C0 相册
btn_album_disalbe 96 96 r #9E9E9E 相册
icon_take_photo_enable 96 96 r #3A4A9F 拍照
icon_take_photo_disable 96 96 r #9E9E9E 拍照
ic_photograph 144 144 c #3A4A9F 拍照
ic_photograph_switch 112 112 c #455A64 切换
icon_btn_query 112 112 c #2E7D32 确定
icon_sure 96 96 c #2E7D32 确定
icon_translate 96 96 c #3A4A9F 拍照
ic_rz_tool 192 192 r #1565C0 智能换装
ic_least_dx 192 192 r #2E7D32 裁剪
ic_bgss 192 192 r #6A1B9A 更换底色
ic_format_conversion_new 192 192 r #C62828 格式转换
ic_compress_lfy_new 192 192 r #E65100 图片压缩
ic_zjzs_new 192 192 r #00695C 自定义\n尺寸
user_icon 400 96 r #1565C0 个人信息
icon_express 400 96 r #00695C 关于我们
icon_feedback 400 96 r #6A1B9A 联系客服
icon_privacy 400 96 r #455A64 隐私政策
icon_agreement 400 96 r #5D4037 用户协议
user_mine_ads 400 96 r #2E7D32 个性化推荐：开
user_mine_ads_close 400 96 r #757575 个性化推荐：关
login_mine_vip 96 96 r #8D5A16 会员\n中心
icon_mine 96 96 r #1565C0 我的
type_text 96 96 r #1565C0 寸照
type_count 96 96 r #C62828 考试
type_qr 96 96 r #2E7D32 签证
type_buy 96 96 r #E65100 证件
type_curr 96 96 r #6A1B9A 采集
icon_beauty_nor 112 112 c #757575 美颜
icon_beauty_sel 112 112 c #3A4A9F 美颜
icon_face 112 112 c #757575 瘦脸
icon_face_sel 112 112 c #3A4A9F 瘦脸
icon_bu 112 112 c #757575 美白
icon_bu_sel 112 112 c #3A4A9F 美白
ic_tools_upload_img 320 320 r #1565C0 上传照片
ic_edit_eraser 80 80 r #455A64 橡皮擦
ic_edit_review 80 80 r #5D4037 原图
ic_edit_eraser_undo 80 80 r #9E9E9E 撤销
ic_edit_eraser_undo_sel 80 80 r #3A4A9F 撤销
ic_edit_eraser_reset 80 80 r #9E9E9E 重置
ic_edit_eraser_reset_sel 80 80 r #3A4A9F 重置
ic_edit_erase_sure 80 80 r #2E7D32 确定
icon_search 80 80 r #3A4A9F 搜索
login_btn_wechat 96 96 c #2E7D32 微信
eye_close 80 80 r #757575 隐藏
eye_open 80 80 r #2E7D32 显示
qm 80 80 r #757575 隐藏
gp 80 80 r #2E7D32 显示
login_password_hide 80 80 r #757575 隐藏
login_password_show 80 80 r #2E7D32 显示
unselect 96 96 r #757575 同意
select 96 96 r #2E7D32 同意
login_checkbox_nor 96 96 r #757575 同意
login_checkbox_sel 96 96 r #2E7D32 同意
icon_set_notice_open 96 96 r #2E7D32 推荐\n开
icon_set_notice_close 96 96 r #757575 推荐\n关
EOF
