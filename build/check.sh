#!/usr/bin/env bash
# Quick compile of src/main/java (and R) without Maven; prints javac's errors. Needs one `mvn generate-sources` first.
cd "$(dirname "$0")/.."
T=${1:-target}
CP="$T/classes:$(cat $T/classpath.txt)"
out=$(mktemp -d)
find src/main/java $T/generated-sources/r -name '*.java' > $out/files
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d $out -cp "$CP" @$out/files 2>&1
rm -rf $out
