// Temporary: copies the four parts' sources into target/parts, leaving out the files listed in
// parts-excludes.txt (paths or folder prefixes, one a line) that are still being mended. The list only shrinks.
def base = project.basedir
def out = new File(project.build.directory, 'parts')
out.deleteDir()
def excludes = new File(base, 'parts-excludes.txt').readLines()*.trim().findAll { it && !it.startsWith('#') }
['001_org', '002_GarroNia', '003_OPENBRACE', '004_sdk'].each { part ->
    def root = new File(base, "$part/src/main/java")
    root.eachFileRecurse { f ->
        if (f.directory) return
        def rel = "$part/src/main/java/" + root.toPath().relativize(f.toPath()).toString().replace('\\', '/')
        if (excludes.any { rel == it || rel.startsWith(it.endsWith('/') ? it : it + '/') }) return
        def dest = new File(out, root.toPath().relativize(f.toPath()).toString())
        dest.parentFile.mkdirs()
        dest.bytes = f.bytes
    }
}
log.info("parts.groovy: ${excludes.size()} excluded paths")
