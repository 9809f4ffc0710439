#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the unpacked AARs' classes on the class path,
# makes R for the app and for each AAR package with Debian's aapt, the resource APK that
# Robolectric loads, and Robolectric's test config.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

for f in "$aars"/*.aar; do
	d=${f%.aar}
	[ -d "$d" ] || unzip -qo "$f" -d "$d"
done

res=()
pkgs=()
for d in "$aars"/*/; do
	name=$(basename "$d")
	# androidx.test AARs come with Robolectric: test class path only.
	out=$target/classes
	case $name in monitor|espresso-idling-resource) out=$target/test-classes;; esac
	if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
		unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
		touch "$d/.unpacked"
	fi
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
	-J "$gen" \
	-M "$base/src/main/AndroidManifest.xml" \
	-S "$base/src/main/res" "${res[@]}" \
	"${assets[@]}" \
	--extra-packages "$extra" \
	-I "$framework" \
	-F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=de.peldevel.apk.protectedapps
CONF
