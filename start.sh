#!/usr/bin/env bash
# Starts one app of the project, built by `mvn package`, in App Engine's local development server.
# Usage: bash start.sh [burocrat|web] [port]
set -e
cd "$(dirname "$0")"
app=${1:-burocrat}
port=${2:-8080}
sdk=target/appengine-java-sdk-1.9.98
if [ ! -d "$sdk" ]; then
  for artifact in com.google.appengine:appengine-java-sdk:1.9.98:zip javax.activation:activation:1.1.1; do
    mvn -q -N org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact=$artifact -DoutputDirectory=target
  done
  unzip -q target/appengine-java-sdk-1.9.98.zip -d target
fi
flags="--jvm_flag=-Xbootclasspath/a:$PWD/target/activation-1.1.1.jar --jvm_flag=-Dmail.log_mail_body=true"
for package in java.net java.lang java.util java.io sun.net.www.protocol.http sun.net.www.protocol.https \
    sun.net.www.protocol.jar sun.net.www.protocol.file; do
  flags="$flags --jvm_flag=--add-opens=java.base/$package=ALL-UNNAMED"
done
exec bash "$sdk/bin/dev_appserver.sh" --port="$port" --disable_update_check $flags "$(ls -d "$app"/target/*-0.1.0)"
