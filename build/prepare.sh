#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): the Android part of the build.
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes
#     into target/classes (jetified where a library still names the support library) and
#     rewrites their res for Debian's aapt (v1; android:lStar, which its API 29 framework lacks,
#     becomes a library attribute with the same R field name);
#  2. links src/main/res with the AARs' res: R.java of the app and of each library package, and
#     target/app.ap_ (resources.arsc + manifest) for Robolectric;
#  3. writes the test_config.properties through which Robolectric reads them;
#  4. writes the host map and certificate of the web stand-in.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs
mkdir -p "$target/aar" "$target/classes"
packages=()
res_dirs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' > /dev/null 2>&1
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# SmartRefreshLayout 2.1.0 is still compiled against the old support library: jetify its classes.
java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED \
  --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED \
  "$base/build/Jetify.java" "$target/classes/com/scwang"

# 2. resources
mkdir -p "$target/generated-sources/r" "$base/src/main/res"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/app.ap_" \
  --extra-packages "$extra"

# 3. Robolectric's view of the linked app
config=$target/test-classes/com/android/tools
mkdir -p "$config" "$base/src/main/assets"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.prirorix.app
EOF

# 4. The web stand-in (stubs/standin/web, README "Web stand-in"): target/hosts maps every host the app
#    calls and every host its data set names to 127.0.0.1 (-Djdk.net.hosts.file in the surefire argLine);
#    target/stand-in.p12 holds its self-signed certificate for all of them (password: STANDIN_PASSWORD,
#    the pom's standin.password), made again when that host list changes.
hosts=$(grep -oE 'https?://[A-Za-z0-9.-]+' "$base/stubs/standin/web/data.json" | cut -d/ -f3 | sort -u)
{ echo "127.0.0.1 localhost"; printf '127.0.0.1 %s\n' $hosts; } > "$target/hosts.new"
if ! cmp -s "$target/hosts.new" "$target/hosts" || [ ! -f "$target/stand-in.p12" ]; then
  rm -f "$target/stand-in.p12"
  keytool -genkeypair -alias stand-in -keyalg EC -groupname secp256r1 -validity 3650 -dname CN=stand-in \
    -ext "SAN=$(printf 'dns:%s,' $hosts)ip:127.0.0.1" -storetype PKCS12 \
    -keystore "$target/stand-in.p12" -storepass "${STANDIN_PASSWORD:?}" -keypass "$STANDIN_PASSWORD"
fi
mv "$target/hosts.new" "$target/hosts"
