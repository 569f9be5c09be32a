#!/bin/bash
# Forked Kotlin compiler (kotlin-compiler-embeddable) + kotlin-android-extensions compiler plugin.
# (kotlin-maven-plugin bundles the unshaded kotlin-compiler; the published kotlin-android-extensions
#  jar is built against the shaded embeddable compiler, so it cannot be loaded by kotlin-maven-plugin.)
# usage: kotlinc.sh main|test   env: BASEDIR TARGET APP_PACKAGE
set -euo pipefail
MODE=$1
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
KCP=$(ls "$TARGET"/kotlinc/*.jar | tr '\n' ':')
KAE=$(ls "$TARGET"/kotlinc-plugins/kotlin-android-extensions*.jar)
if [ "$MODE" = main ]; then
  SRC=("$BASEDIR/src/main/java"); [ -d "$BASEDIR/stubs/firebase" ] && SRC+=("$BASEDIR/stubs/firebase")
  SRC+=("$TARGET/generated-sources/r")
  OUT="$TARGET/classes"; CP="$TARGET/classes:$(cat "$TARGET/cp-main.txt")"; MODULE=app_release
else
  SRC=(); for d in "$BASEDIR/src/test/java" "$BASEDIR/stubs/server"; do [ -d "$d" ] && SRC+=("$d"); done
  OUT="$TARGET/test-classes"; CP="$TARGET/test-classes:$TARGET/classes:$(cat "$TARGET/cp-test.txt")"; MODULE=app_release_test
fi
if [ ${#SRC[@]} -eq 0 ] || [ -z "$(find "${SRC[@]}" -name '*.kt' 2>/dev/null | head -1)" ]; then
  echo "[kotlinc] no Kotlin sources for $MODE"; exit 0
fi
# jars whose Kotlin metadata (META-INF/*.kotlin_module, Kotlin 2.x protobuf) crashes the 1.7 compiler even with
# -Xskip-metadata-version-check ("Protocol message contained an invalid tag (zero)"); not needed to compile
if [ -n "${KOTLINC_CP_EXCLUDE:-}" ]; then
  CP=$(echo "$CP" | tr ':' '\n' | grep -Ev "$KOTLINC_CP_EXCLUDE" | paste -sd: -)
fi
# kotlinc must not write into a directory that is also on its -classpath (target/classes holds the AAR
# classes): it then fails with "supertypes ... cannot be resolved". Compile to a separate dir and copy.
KOUT="$TARGET/kotlin-classes-$MODE"; rm -rf "$KOUT"; mkdir -p "$KOUT" "$OUT"
ARGS="$TARGET/kotlinc-$MODE.args"
{
  echo "-d"; echo "$KOUT"
  echo "-classpath"; echo "$CP"
  echo "-module-name"; echo "$MODULE"
  echo "-jvm-target"; echo "1.8"
  echo "-no-stdlib"; echo "-no-reflect"
  # android-all 15 carries META-INF/kotlin-stdlib*.kotlin_module with metadata 1.9.0, which Kotlin 1.7 rejects
  echo "-Xskip-metadata-version-check"
  # android-all keeps android.annotation.Nullable on e.g. findViewById (the SDK's android.jar has
  # @RecentlyNullable there, which Kotlin only warns about): downgrade to warnings like compileSdk does
  echo "-Xnullability-annotations=@android.annotation:warn"
  echo "-Xplugin=$KAE"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE"
  echo "-P"; echo "plugin:org.jetbrains.kotlin.android:variant=main;$BASEDIR/src/main/res"
  [ "$MODE" = test ] && { echo "-Xfriend-paths=$TARGET/classes"; }
  for s in "${SRC[@]}"; do echo "$s"; done
  if [ -n "${KOTLINC_EXTRA_ARGS:-}" ]; then for a in $KOTLINC_EXTRA_ARGS; do echo "$a"; done; fi
} > "$ARGS"
echo "[kotlinc] $MODE: $(find "${SRC[@]}" -name '*.kt' | wc -l) .kt files"
java ${KOTLINC_JVM_OPTS:--Xmx2g -Xss4m} -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler @"$ARGS"
cp -r "$KOUT"/. "$OUT"/
