#!/usr/bin/env bash
# Android resource/AAR step for a plain Maven build. Run by exec-maven-plugin in generate-sources:
#   bash build/android-prep.sh ${project.basedir} ${project.build.directory} [jetifier class path]
# Inputs : target/aar/main.txt, target/aar/test.txt  (':'-joined AAR paths from dependency:build-classpath)
#          optional 3rd argument: class path of com.android.tools.build.jetifier:jetifier-processor; with it,
#          AARs still built on the old support library (android.support.*) are jetified first by
#          build/Jetify.java (cached in target/jetified) and used in their place, as Gradle's Jetifier would
# Outputs: every AAR's classes.jar (+libs/*.jar) unpacked into target/classes (test-only AARs into
#          target/test-classes) - that is how they reach javac, kotlinc and surefire;
#          R.java for the app + each library package in target/generated-sources/aapt;
#          binary resources target/aapt/resources.ap_ (+ R.txt) for Robolectric's binary resource mode;
#          kotlinx.android.synthetic stand-ins in target/generated-sources/synthetic.
# Needs  : bash, unzip, sed, awk, aapt (Debian: aapt android-framework-res)
# Env    : ANDROID_FRAMEWORK_RES  framework to link against (default: Debian's API 29 framework-res.apk)
#          AAPT_MAX_API           drop library res dirs qualified -vNN above this (default 29 for that
#                                 framework, 99 otherwise)
#          MIN_SDK / TARGET_SDK   written into the binary manifest (default 21 / 29)
#          EXTRA_PACKAGES         packages that get an R of the app's whole table too (aapt --extra-packages)
#          R_SKIP                 library packages to emit no R class for (space/comma separated), e.g. ones
#                                 whose R the app commits itself; an R.java/R.kt for a package under
#                                 src/main/{java,kotlin} is detected and skipped as well
set -euo pipefail
base=$1; out=$2; jetifier_cp=${3:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if [ -z "${AAPT_MAX_API:-}" ]; then
  case "$FW" in /usr/share/android-framework-res/*) AAPT_MAX_API=29 ;; *) AAPT_MAX_API=99 ;; esac
fi
MANIFEST="$base/src/main/AndroidManifest.xml"
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "framework $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

ex="$out/aar/x"; gen="$out/generated-sources/aapt"
rm -rf "$ex" "$gen" "$out/aapt"; mkdir -p "$ex" "$gen" "$out/aapt" "$out/classes" "$out/test-classes"

# unzip, tolerating "nothing matched" (exit 11) for optional entries
uz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }

# aapt2-only syntax in AAR (or app) resources that aapt v1 rejects; fixed in copies only
fixres() {
  local r=$1 defs s
  find "$r" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr[^>]*name="android:/ s/[[:space:]]*format="[^"]*"//' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
  # forward references (aapt v1 wants "@+id/x" on first use)
  find "$r" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  # <macro name="x">v</macro>: inline every @macro/x as v, drop the definitions
  defs=$(find "$r" -path '*/values*/*.xml' -exec grep -ho '<macro name="[^"]*">[^<]*</macro>' {} + || true)
  if [ -n "$defs" ]; then
    s=$(mktemp)
    printf '%s\n' "$defs" | sed -E 's/[&|\\]/\\&/g; s#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$s"
    find "$r" -name '*.xml' -exec grep -l '@macro/\|<macro ' {} + | xargs -r sed -i -f "$s" -e '/<macro name=/d'
    rm -f "$s"
  fi
}

# kotlinx.android.synthetic stand-in: for every app layout that Kotlin code imports, extension properties in the packages the
# old plugin used (kotlinx.android.synthetic.main.<layout>[.view]), so existing imports keep compiling.
# The properties are internal (the layouts' custom views may be). A view that a custom view inflates itself can be named in
# a comment of the layout that uses it, <!-- synthetic: <Type android:id="@+id/name" /> -->, which aapt ignores.
gen_synthetic() {
  local res=$1 outdir=$2 name pdir
  rm -rf "$outdir"; mkdir -p "$outdir"
  # only the layouts Kotlin code imports (kotlinx.android.synthetic.main.<layout>)
  for name in $(find "$res" -path '*/layout*/*.xml' -printf '%f\n' | sed 's/\.xml$//' | sort -u |
      grep -xF -f <(grep -rhoE 'kotlinx\.android\.synthetic\.main\.[A-Za-z0-9_]+' "$base/src/main/java" --include='*.kt' |
      sed 's/.*\.main\.//' | sort -u) || true); do
    pdir="$outdir/kotlinx/android/synthetic/main/$name"; mkdir -p "$pdir/view"
    cat $(find "$res" -path "*/layout*/$name.xml") | awk -v pkg="$APP_PKG" -v lay="$name" -v d="$pdir" '
      function fq(t) {
        if (t ~ /\./) return t
        if (t ~ /^(View|ViewGroup|ViewStub|SurfaceView|TextureView)$/) return "android.view." t
        if (t == "WebView") return "android.webkit.WebView"
        return "android.widget." t
      }
      {
        s = $0
        while (match(s, /<[A-Za-z][A-Za-z0-9._]*|android:id="@\+?id\/[A-Za-z0-9_]+"/)) {
          m = substr(s, RSTART, RLENGTH); s = substr(s, RSTART + RLENGTH)
          if (m ~ /^</) { tag = substr(m, 2); continue }
          id = m; sub(/.*\//, "", id); sub(/"$/, "", id)
          if (tag ~ /^(merge|requestFocus|tag|fragment|FragmentContainerView)$/ || (id in seen)) continue
          t = (tag == "include" || tag == "view") ? "android.view.View" : fq(tag)
          seen[id] = 1; ids[++n] = id; type[id] = t
        }
      }
      END {
        h = "@file:Suppress(\"unused\", \"RemoveRedundantQualifierName\")\n"
        a = d "/" lay ".kt"; v = d "/view/" lay ".kt"
        printf "%spackage kotlinx.android.synthetic.main.%s\n\nimport %s.R\n\n", h, lay, pkg > a
        printf "%spackage kotlinx.android.synthetic.main.%s.view\n\nimport %s.R\n\n", h, lay, pkg > v
        for (i = 1; i <= n; i++) {
          x = ids[i]; t = type[x]
          printf "internal val android.app.Activity.`%s`: %s get() = findViewById(R.id.%s)\n", x, t, x > a
          printf "internal val android.app.Dialog.`%s`: %s get() = findViewById(R.id.%s)\n", x, t, x > a
          printf "internal val androidx.fragment.app.Fragment.`%s`: %s get() = requireView().findViewById(R.id.%s)\n", x, t, x > a
          printf "internal val android.view.View.`%s`: %s get() = findViewById(R.id.%s)\n", x, t, x > v
        }
      }'
  done
}

# unpack one AAR ($1) with its classes into $2; prints its folder ($3: unique prefix, artifactIds repeat)
unpack() {
  local aar=$1 dest=$2 d j
  d="$ex/$3-$(basename "$aar" .aar)"
  mkdir -p "$d"
  uz "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then uz "$j" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF' -d "$dest"; fi
  done
  if [ -d "$d/res" ]; then
    # qualifiers above the framework's API level cannot link (e.g. values-v31 -> @android:color/system_*)
    find "$d/res" -mindepth 1 -maxdepth 1 -type d | while read -r q; do
      v=$(sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p' <<<"$q")
      if [ -n "$v" ] && [ "$v" -gt "$AAPT_MAX_API" ]; then rm -rf "$q"; fi
    done
    fixres "$d/res"
  fi
  echo "$d"
}

list() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN < <(list "$out/aar/main.txt")
mapfile -t ALL  < <(list "$out/aar/test.txt")

# Jetifier: swap support-library-based AARs for jetified copies (classes, layouts, manifest -> androidx)
declare -A JET=()
if [ -n "$jetifier_cp" ] && [ ${#ALL[@]} -gt 0 ]; then
  "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$jetifier_cp" "$base/build/Jetify.java" "$out/jetified" "${ALL[@]}" \
    > "$out/aar/jetified.txt"
  while IFS=$'\t' read -r from to; do JET[$from]=$to; done < "$out/aar/jetified.txt"
  for i in "${!MAIN[@]}"; do if [ -n "${JET[${MAIN[$i]}]:-}" ]; then MAIN[$i]=${JET[${MAIN[$i]}]}; fi; done
  for i in "${!ALL[@]}";  do if [ -n "${JET[${ALL[$i]}]:-}" ];  then ALL[$i]=${JET[${ALL[$i]}]};  fi; done
fi

cp -r "$base/src/main/res" "$out/aapt/res-app"; fixres "$out/aapt/res-app"
RES=(-S "$out/aapt/res-app"); PKGS=()
n=0
for aar in "${MAIN[@]}"; do                      # Maven's order: dependents before dependencies
  n=$((n+1)); d=$(unpack "$aar" "$out/classes" "$n")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then                     # library has resources -> needs an R class
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && { PKGS+=("$p"); cat "$d/R.txt" >> "$out/aapt/lib-$p.txt"; }
  fi
done
n_test=0
for aar in "${ALL[@]}"; do                       # test-only AARs, e.g. androidx.test:monitor
  if ! printf '%s\n' "${MAIN[@]}" | grep -qxF "$aar"; then n_test=$((n_test+1)); unpack "$aar" "$out/test-classes" "t$n_test" >/dev/null; fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version "${MIN_SDK:-21}" --target-sdk-version "${TARGET_SDK:-29}" \
  -M "$MANIFEST" -I "$FW" "${RES[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
  -J "$gen" --output-text-symbols "$out/aapt" -F "$out/aapt/resources.ap_"

gen_synthetic "$base/src/main/res" "$out/generated-sources/synthetic"

# packages whose R class the app commits itself
skip_r() {
  local rel=${1//.//}
  [[ " ${R_SKIP//,/ } " == *" $1 "* ]] || [ -f "$base/src/main/java/$rel/R.java" ] ||
    [ -f "$base/src/main/java/$rel/R.kt" ] || [ -f "$base/src/main/kotlin/$rel/R.kt" ]
}

# R for each library package: only the symbols in its own R.txt, with the final ids (as AGP does;
# aapt --extra-packages would copy the whole table into every package: ~2.5 MB of source each)
n_skip=0
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  if skip_r "$p"; then echo "android-prep: no R for $p (R_SKIP / committed by the app)"; n_skip=$((n_skip+1)); continue; fi
  dir="$gen/${p//.//}"; mkdir -p "$dir"
  awk -v pkg="$p" '
    FNR == NR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; val[$2 " " $3] = v; next }
    !(($2 " " $3) in seen) {
      seen[$2 " " $3] = 1; t = $2
      if (!(t in body)) order[++nt] = t
      k = $2 " " $3
      if (k in val) v = val[k]; else { v = ($1 == "int[]") ? "{ }" : "0"; miss++ }
      body[t] = body[t] "    public static " $1 " " $3 " = " v ";\n"
    }
    END {
      printf "/* generated from R.txt by android-prep.sh */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
      if (miss > 0) print pkg ": " miss > "/dev/stderr"
    }' "$out/aapt/R.txt" "$out/aapt/lib-$p.txt" > "$dir/R.java" 2>>"$out/aapt/missing.txt"
done
# symbols a library's R.txt names but the final table lacks (its compile-time deps' older resources,
# or res dirs dropped above) get id 0: harmless unless that code path runs
[ -s "$out/aapt/missing.txt" ] && echo "android-prep: note: unresolved library R symbols set to 0: $(paste -sd, "$out/aapt/missing.txt")"
echo "android-prep: ${#MAIN[@]} AARs (${#JET[@]} jetified) + $n_test test-only AARs; R for $APP_PKG + $(( $(printf '%s\n' "${PKGS[@]}" | sort -u | grep -c .) - n_skip )) library packages; framework $FW"
