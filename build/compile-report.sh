#!/usr/bin/env bash
# Compiles every file of src/main/java with no exclusions but the *LeftOut parts and prints the error count per file
# (kotlinc for .kt, then javac for .java against the classes of the last build with the list). Never fails.
cd "$(dirname "$0")/.."
mkdir -p app/target
mvn -B -q compile >/dev/null 2>&1  # the build with the list gives the classes javac compiles against
rm -rf app/target/report-good && cp -r app/target/classes app/target/report-good
log=app/target/report-kotlin.log
# The *LeftOut files hold dispatch kinds kept as they stood; they are no whole classes, so they stay out.
echo '**/*LeftOut.*' >app/target/report-exclude.txt
mvn -B compile -Dexclude.file="$PWD/app/target/report-exclude.txt" >"$log" 2>&1
grep -E '^\[ERROR\] \S+/filtered-src/\S+\.kt:' "$log" | sort -u >app/target/report-kt.txt
rm -rf app/target/report-classes && mkdir -p app/target/report-classes
find app/target/filtered-src -name '*.java' >app/target/report-java-files.txt
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -d app/target/report-classes \
  -cp "app/target/report-good:$(cat app/target/classpath.txt)" @app/target/report-java-files.txt >app/target/report-javac.log 2>&1
grep -E '^\S+/filtered-src/\S+\.java:[0-9]+: error' app/target/report-javac.log >app/target/report-java.txt
cat app/target/report-kt.txt app/target/report-java.txt \
  | sed -E 's#^(\[ERROR\] )?\S*/filtered-src/([^:]+):.*#\2#' | sort | uniq -c | sort -rn
echo "kotlin errors: $(wc -l <app/target/report-kt.txt) in $(sed -E 's#^\[ERROR\] (\S+\.kt):.*#\1#' app/target/report-kt.txt | sort -u | wc -l) files"
echo "java errors: $(wc -l <app/target/report-java.txt) in $(cut -d: -f1 app/target/report-java.txt | sort -u | wc -l) files"
[ "${1:-}" = "--reasons" ] && python3 build/exclude-reasons.py
exit 0
