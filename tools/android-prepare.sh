#!/usr/bin/env bash
# Puts the Android libraries to use for Maven (which puts no AAR on a class path) and makes R:
#  1. unpacks each AAR that Maven resolved into target/aars and adds its classes to target/classes;
#  2. runs Debian's aapt over the app's and the libraries' resources: R for each package and the
#     resource APK that Robolectric loads (com/android/tools/test_config.properties);
#  3. lays target/ksrc/main: the in-build files of src/main/java (the out-of-build paths below left out).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# Out of the build (README, "Out of the build"): the files of src/main/java that do not compile against
# what the build has. Each entry is a path prefix (a folder ending in /, or one file), relative to src/main/java.
EXCLUDES=(
  # video SDK: need its native engine's Java types (video.pano.VideoFrame/VideoSink/CaptureCallbacks/..., label.*, pano.support.*)
  com/welvavia/coco/
  com/welvavia/rtc/video/
  com/welvavia/rtc/api/IVideoRender.java
  com/welvavia/rtc/api/RtcEngine.java
  com/welvavia/rtc/api/RtcView.java
  com/welvavia/rtc/impl/JsonStatsReporter.java
  com/welvavia/rtc/impl/ProxyVideoRender.java
  com/welvavia/rtc/impl/RtcAudioDeviceMgrImpl.java
  com/welvavia/rtc/impl/RtcAudioMixingConfigImpl.java
  com/welvavia/rtc/impl/RtcChannelConfigImpl.java
  com/welvavia/rtc/impl/RtcEngineConfigImpl.java
  com/welvavia/rtc/impl/RtcEngineImpl.java
  com/welvavia/rtc/impl/RtcJsonStatsObserver.java
  com/welvavia/rtc/impl/RtcMessageServiceImpl.java
  com/welvavia/rtc/impl/RtcRemoteControllerImpl.java
  com/welvavia/rtc/impl/RtcVideoDeviceMgrImpl.java
  com/welvavia/rtc/impl/RtcVideoStreamMgrImpl.java
  com/welvavia/rtc/impl/VideoFilterManagerImpl.java
  rtc/capture/
  video/pano/BuiltinAudioDecoderFactoryFactory.java
  video/pano/BuiltinAudioEncoderFactoryFactory.java
  video/pano/rtc/audio/
  video/pano/rtc/impl/RtcAndroidConfig.java
  video/pano/rtc/impl/screen/ScreenCapturer.java
  video/pano/rtc/impl/whiteboard/WBDocConvertConfigImpl.java
  video/pano/rtc/impl/whiteboard/WBDocInfoImpl.java
  video/pano/rtc/impl/whiteboard/WBTextFormat.java
  video/pano/rtc/impl/whiteboard/WBTextObject.java
  # video SDK whiteboard and annotation: need its whiteboard view and native parts (RtcWbView, GestureHandler, WBNative, AnnoNative)
  com/welvavia/rtc/api/PanoAnnotation.java
  com/welvavia/rtc/api/WhiteboardController.java
  com/welvavia/rtc/impl/AnnotationImpl.java
  com/welvavia/rtc/impl/PanoCoursePageFactory.java
  com/welvavia/rtc/impl/WhiteboardImpl.java
  video/pano/rtc/impl/whiteboard/RtcWbDrawer.java
  # video SDK views: need the SDK's own resources (com.welvavia.rtc.R) or ExoPlayer
  com/welvavia/rtc/api/CursorView.java
  com/welvavia/rtc/api/PanoLabelView.java
  com/welvavia/rtc/api/PanoExoPlayerView.java
  # video SDK: need classes excluded above (PanoWebView, PanoExoPlayerView, PanoLabelView, RtcWbView; AnnotationImpl, PanoAnnotation; ScreenCapturer)
  com/welvavia/rtc/api/PanoCoursePageView.java
  com/welvavia/rtc/impl/PanoAnnotationMgrImpl.java
  video/pano/rtc/impl/screen/PanoScreenCaptureAssistantActivity.java
  # video SDK: need only classes excluded above
  com/welvavia/rtc/api/AnnotationManager.java
  com/welvavia/rtc/api/PanoWebView.java
  com/welvavia/rtc/api/RemoteControlView.java
  com/welvavia/rtc/api/VideoManager.java
  com/welvavia/rtc/impl/RtcAudioMixingMgrImpl.java
  # GroMore and vivo ad adapters: need those ad SDKs (com.bytedance.sdk.openadsdk.*, com.vivo.mobilead.*)
  org/nordaren/easyads/gm/
  # older JPush receiver (push/jiguang/ has the current one): needs JPush's CmdMessage and com.github.commons.*
  io/talvenix/vibrate/jpush/PushMessageReceiver.kt
)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/res-fixed

packages=()
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$dir/res" ]; then
      # aapt 1 wants <item type="id" name="x"/> where newer AARs write <id name="x"/>, and no
      # format on a framework attribute reused in a styleable
      rm -rf "$T/res-fixed/$name"; cp -r "$dir/res" "$T/res-fixed/$name"
      find "$T/res-fixed/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    fi
    touch "$dir"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$T/res-fixed/$name" ] && [ -n "$(ls -A $T/res-fixed/$name)" ]; then
    resdirs+=(-S "$T/res-fixed/$name")
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=io.talvenix.vibrate
PROPS

rm -rf $T/ksrc/main; mkdir -p $T/ksrc/main
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') | while read -r f; do
  for e in "${EXCLUDES[@]}"; do [[ "$f" == "$e"* ]] && continue 2; done
  mkdir -p "$T/ksrc/main/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/ksrc/main/$f"
done
