#!/usr/bin/env bash
# Quick compile of the build's sources outside Maven, for work on the out-of-build list: kotlinc, then javac,
# into app/target/check-classes. Needs one `mvn -q generate-sources` first (R, class path, compiler jars).
# Usage: tools/compile-check.sh [OUT_OF_BUILD_LIST]   (default: out-of-build.txt)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/app/target
list=${1:-$root/out-of-build.txt}
out=$t/check-classes
rm -rf "$out" && mkdir -p "$out"
java "$root/tools/AndroidBuild.java" sources "$list" "$t/check-kotlin-sources.txt" "$t/check-java-sources.txt" \
  "$root/src/main/java" "$root/stubs" "$t/generated-sources/r"
cp=$(cat "$t/compile.classpath")
java -Xmx3g -cp "$t/kotlinc/lib/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -no-stdlib -no-reflect \
  -module-name app -Xnullability-annotations=@android.annotation:warn -nowarn \
  -Xplugin="$t/kotlinc/plugins/parcelize.jar" -Xplugin="$t/kotlinc/plugins/compose.jar" \
  -d "$out" -classpath "$cp" @"$t/check-kotlin-sources.txt"
javac --release 17 -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out" -classpath "$out:$cp" @"$t/check-java-sources.txt"
echo "compile-check: OK"
