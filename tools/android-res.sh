#!/usr/bin/env bash
# Android resource + AAR step, run by exec-maven-plugin in generate-sources.
# Needs: Debian packages aapt (gives /usr/bin/aapt2) and android-framework-res, plus unzip.
# usage: android-res.sh <basedir> <buildDir>
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
PKG=$(grep -o 'package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
X=$T/aar/x; FLAT=$T/aapt/flat; GEN=$T/generated-sources/r
rm -rf "$X" "$T/aapt" "$GEN"; mkdir -p "$X" "$FLAT" "$GEN" "$T/classes" "$T/test-classes"

# 1. unpack every AAR that maven-dependency-plugin copied; put classes.jar (+ libs/*.jar)
#    into target/classes (main scopes) or target/test-classes (test-only, e.g. androidx.test:monitor)
unpack() { # <dir of .aar files> <class output dir>
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); mkdir -p "$X/$n"; unzip -q -o "$f" -d "$X/$n"
    rm -rf "$X/$n"/res/values-v31   # API 31 android: attrs, which framework-res (API 29) lacks
    for j in "$X/$n/classes.jar" "$X/$n"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$2"
    done
    echo "$n" >> "$T/aar/$(basename "$1").list"
  done
}
rm -f "$T"/aar/*.list
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# 2. compile resources: each main AAR's res/ is an overlay (-R), the app's res/ last so it wins
R_ARGS=(); LIBS=()
for n in $(cat "$T/aar/main.list" 2>/dev/null); do
  if [ -d "$X/$n/res" ]; then
    aapt2 compile --dir "$X/$n/res" -o "$FLAT/$n.zip"; R_ARGS+=(-R "$FLAT/$n.zip")
  fi
  [ -s "$X/$n/R.txt" ] && LIBS+=("$n")
done
aapt2 compile --dir "$B/src/main/res" -o "$FLAT/app.zip"
A_ARGS=(); [ -d "$B/src/main/assets" ] && A_ARGS+=(-A "$B/src/main/assets")
for n in $(cat "$T/aar/main.list" 2>/dev/null); do [ -d "$X/$n/assets" ] && A_ARGS+=(-A "$X/$n/assets"); done
aapt2 link -o "$T/aapt/resources.ap_" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${R_ARGS[@]}" -R "$FLAT/app.zip" "${A_ARGS[@]}" \
  --java "$GEN" --output-text-symbols "$T/aapt/R.txt" --emit-ids "$T/aapt/ids.txt"

# 3. one small R.java per library package, holding only that library's symbols (like AGP),
#    with the final ids and styleable indices of the app's R.txt
declare -A RTXT   # package -> R.txt files of every AAR with that package (two AARs may share one)
for n in "${LIBS[@]}"; do
  p=$(grep -o 'package="[^"]*"' "$X/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$p" = "$PKG" ] || RTXT[$p]+=" $X/$n/R.txt"
done
for p in "${!RTXT[@]}"; do
  d="$GEN/${p//.//}"; mkdir -p "$d"
  # shellcheck disable=SC2086
  awk -v pkg="$p" '
    NR==FNR { k=$2" "$3; line[k]=$0; next }
    { k=$2" "$3; if (k in line && !(k in seen)) { seen[k]=1; t[$2]=t[$2] "\n" line[k] } }
    END {
      printf "package %s;\n\n@SuppressWarnings(\"all\")\npublic final class R {\n", pkg
      for (ty in t) {
        printf "  public static final class %s {\n", ty
        n=split(t[ty], ls, "\n")
        for (i=1;i<=n;i++) { if (ls[i]=="") continue; split(ls[i], f, " ")
          if (f[1]=="int[]") { v=ls[i]; sub(/^[^{]*/, "", v); printf "    public static final int[] %s = %s;\n", f[3], v }
          else printf "    public static final int %s = %s;\n", f[3], f[4] }
        printf "  }\n" }
      printf "}\n" }' "$T/aapt/R.txt" ${RTXT[$p]} > "$d/R.java"
done
echo "android-res: $(wc -l < "$T/aar/main.list") main AARs, ${#RTXT[@]} library R classes, app package $PKG"
