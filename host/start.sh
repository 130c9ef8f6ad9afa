#!/usr/bin/env bash
# Runs the example host on standard input in a fresh folder with the built plug-in in plugins/.
set -euo pipefail

repo="$(cd "$(dirname "$0")/.." && pwd)"
host_jar="$repo/host/target/warp-host.jar"
plugin_jar="$repo/001_warp/target/PlayerWarp.jar"

# build what is missing
[[ -f "$host_jar" && -f "$plugin_jar" ]] || (cd "$repo" && mvn -q -DskipTests package) >&2

work="$(mktemp -d)"
trap 'rm -rf "$work"' EXIT
mkdir "$work/plugins"
cp "$plugin_jar" "$work/plugins/"
cd "$work"
java -jar "$host_jar"
