#!/usr/bin/env bash
# Android build steps Maven has no plugin for: explode the AARs, put their classes on the class paths,
# and let Debian's aapt make R and the resource APK that Robolectric loads.
set -euo pipefail
t=target; x=$t/aars/x
case "$1" in
explode)
  rm -rf "$x"; mkdir -p "$x" $t/classes $t/test-classes
  for scope in main test; do
    for a in $t/aars/$scope/*.aar; do
      d=$x/$(basename "$a" .aar); [ -d "$d" ] && continue; unzip -qo "$a" -d "$d"; echo "$scope" > "$d/scope"
    done
  done
  # aapt v1 reads no aapt2-only syntax
  find $x -path '*/res/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find $x -path '*/res/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g; s/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' {} +
  ;;
package)
  res=(); pkgs=()
  for d in $x/*/; do
    jar=$d/classes.jar; [ -f $d/androidx.jar ] && jar=$d/androidx.jar
    [ "$(cat $d/scope)" = test ] && out=$t/test-classes || out=$t/classes
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
    [ "$(cat $d/scope)" = main ] || continue
    [ -d $d/res ] && res+=(-S "$d/res")
    [ -s $d/R.txt ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  done
  mkdir -p $t/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  mkdir -p $t/test-classes/com/android/tools
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=cyretix.paradva.typo\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
  ;;
esac
