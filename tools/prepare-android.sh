#!/bin/sh
# Run by Maven (process-sources) from the project root, once the androidx libraries are copied to
# target/libs: puts their classes on the classpath (target/classes), gives each library an R class
# made from its R.txt, and compiles the app's resources with aapt into target/gymloga.ap_.
set -e
cd target
mkdir -p classes aar lib-r
n=0
for lib in libs/*; do
    case $lib in
        *.jar) unzip -qo "$lib" -d classes ;;
        *.aar)
            dir=aar/$(basename "$lib" .aar)
            rm -rf "$dir" && unzip -qo "$lib" -d "$dir"
            unzip -qo "$dir/classes.jar" -d classes
            [ -s "$dir/R.txt" ] || continue
            # Each library's ids get a range of their own, so no two view tags share a key.
            n=$((n + 1))
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            mkdir -p "lib-r/$pkg"
            awk -v pkg="$pkg" -v id=$((0x7e000000 + n * 0x10000)) '
                BEGIN { printf "package %s;\npublic final class R {\n", pkg }
                $2 != type { if (type) print "}"; type = $2; printf "public static final class %s {\n", type }
                $1 == "int[]" { v = $0; sub(/^[^{]*/, "", v); printf "public static int[] %s = %s;\n", $3, v; next }
                $2 == "styleable" { printf "public static int %s = %s;\n", $3, $4; next }
                { printf "public static int %s = 0x%x;\n", $3, ++id }
                END { print "}\n}" }' "$dir/R.txt" > "lib-r/$pkg/R.java"
            ;;
    esac
done
javac -nowarn -d classes lib-r/*/R.java
aapt package -f -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F gymloga.ap_
