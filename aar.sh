#!/usr/bin/env bash
# Build step run by exec-maven-plugin: Maven puts no AAR on the classpath, so this unpacks the
# AARs that maven-dependency-plugin copied, puts their classes into the classes folder, and has
# aapt compile the app's resources with those of the libraries whose R the app's paths read.
# Writes R.java into the generated source root and the resource package target/app.apk, which
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
aars=$1 classes=$2 gen=$3
mkdir -p "$classes" "$gen"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
done
res() { echo "$aars"/$1-[0-9]*/res; }
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S $(res androidx.core.core) -S $(res androidx.recyclerview.recyclerview) \
  -S $(res com.github.bumptech.glide.glide) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages androidx.core:androidx.recyclerview:com.bumptech.glide \
  -J "$gen" -F target/app.apk
