#!/usr/bin/env bash
# Packs src/main/res with Debian's aapt into target/ixvavio.apk, the resource apk that Robolectric reads.
# R.java stays as written: every resource defined under res/ is pinned to R.java's id for its name through
# a generated values/public.xml, and every id of R.java is declared in a generated values/ids.xml.
# Usage: bash src/main/aapt.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/res
rm -rf "$out"; mkdir -p target; cp -r src/main/res "$out"; mkdir -p "$out/values"
# type name id, one line each, from R.java
awk '/public static final class/ {t=$5} /public static final int/ {split($5, a, "="); sub(/;/, "", a[2]); print t, a[1], a[2]}' \
	src/main/java/ixvavio/Activity/R.java > target/r.txt
# type name of each resource defined under res/
{
	for f in src/main/res/*/*; do
		d=$(basename "$(dirname "$f")"); n=$(basename "$f"); echo "${d%%-*} ${n%%.*}"
	done | grep -v '^values '
	cat src/main/res/values*/*.xml 2>/dev/null | tr '\n' ' ' | grep -o '<[a-z-]* name="[^"]*"' \
		| sed -e 's/<string-array/<array/' -e 's/<integer-array/<array/' -e 's/^<\([a-z]*\) name="\([^"]*\)"/\1 \2/' \
		| grep -v '^item '
	awk '$1 == "id" {print "id", $2}' target/r.txt
} | sort -u > target/defined.txt
missing=$(awk 'NR == FNR {r[$1 " " $2] = 1; next} !(($1 " " $2) in r)' target/r.txt target/defined.txt)
[ -z "$missing" ] || { echo "Resources not in R.java: $missing" >&2; exit 1; }
{
	echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
	awk '$1 == "id" {print "\t<item type=\"id\" name=\"" $2 "\"/>"}' target/r.txt
	echo '</resources>'
} > "$out/values/ids.xml"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
	awk 'NR == FNR {d[$1 " " $2] = 1; next} ($1 " " $2) in d {print "\t<public type=\"" $1 "\" name=\"" $2 "\" id=\"" $3 "\"/>"}' \
		target/defined.txt target/r.txt
	echo '</resources>'
} > "$out/values/public.xml"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -M src/main/AndroidManifest.xml -S "$out" "${assets[@]}" -I "$1" -F target/ixvavio.apk
