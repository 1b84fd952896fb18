#!/usr/bin/env bash
# Quick compile of src/main/java (and R) without Maven; prints javac's errors. Needs one `mvn generate-sources` first.
cd "$(dirname "$0")/.."
CP="target/classes:$(cat target/classpath.txt)"
out=$(mktemp -d)
find src/main/java target/generated-sources/r -name '*.java' > $out/files
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d $out -cp "$CP" @$out/files 2>&1
rm -rf $out
